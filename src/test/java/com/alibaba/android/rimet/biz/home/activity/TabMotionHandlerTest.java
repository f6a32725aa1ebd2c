/*
 * Checks how the home's tab motion handler hides and shows the tab bar for a custom tab. setUp
 * builds the home, creates its content and takes its handler. drag() advances the main looper by
 * one second so a pending drag can finish. Tests cover a hide followed by a show, a show that
 * arrives during the hide, and a home with no drag helper.
 */
package com.alibaba.android.rimet.biz.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.alibaba.android.rimet.dkkhb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TabMotionHandlerTest {
    private HomeActivity home;
    private TabMotionHandler handler;

    @Before
    public void setUp() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.createHome();
        handler = home.mTabMotionHandler;
    }

    private static void drag() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void hideThenShowMovesTheTabBarThroughTheDrags() {
        drag();
        View bar = home.mHomeTab.getView();
        // Hiding for tab 7 sets the tab bar GONE at once; after the drag the tab view sits below
        // the container, translated by its height minus the view's top, and a pending drag remains
        // set.
        handler.onCustomTabHide(7);
        assertEquals(View.GONE, HomeActivity.getTabBarView(home).getVisibility());
        assertTrue(handler.isTabsHidden());
        drag();
        assertTrue(handler.mPendingDrag);
        assertTrue(handler.isTabsHidden());
        assertEquals(home.findViewById(R.id.drag_container).getHeight() - bar.getTop(), bar.getTranslationY(), 0.5f);
        assertTrue(bar.getTranslationY() > 0);

        // Showing clears mTabShown until the drag completes, after which the translation is back
        // to 0.
        handler.onCustomTabShow(7);
        assertFalse(handler.mTabShown);
        drag();
        assertFalse(handler.isTabsHidden());
        assertEquals(0f, bar.getTranslationY(), 0f);
    }

    @Test
    public void aShowDuringTheHideDragRunsWhenTheHideEnds() {
        // A show issued straight after the hide, before any drag runs, leaves no pending drag;
        // once idle, the drag helper ends on tab 3 and the tabs are visible.
        handler.onCustomTabHide(3);
        handler.onCustomTabShow(3);
        assertFalse(handler.mPendingDrag);
        drag();
        assertFalse(handler.mPendingDrag);
        assertEquals(3, HomeActivity.getDragHelper(home).getTabId());
        assertFalse(handler.isTabsHidden());
    }

    @Test
    public void withoutADragHelperTheBarStays() {
        // With no drag helper, hiding changes nothing, and showing does not set mTabShown even
        // with a pending drag forced on.
        home.mDragHelper = null;
        handler.onCustomTabHide(1);
        assertFalse(handler.isTabsHidden());
        handler.mPendingDrag = true;
        handler.onCustomTabShow(1);
        assertFalse(handler.mTabShown);
    }
}
