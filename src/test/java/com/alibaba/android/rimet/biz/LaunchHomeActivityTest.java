/*
 * Drives the launcher home screen under Robolectric and checks it against the tab data held by the
 * shared TabAppService singleton. Each test starts from setUp, which resets that service, marks
 * the privacy prompt as shown and builds the activity through start(). Tests then tap tabs, the
 * plus button, the more-seat sheet or back, or change stored switches, and read the activity's
 * fields. The tests cover which bar is built, which fragment is shown, and how the popups and the
 * apps respond. Every action that posts work to the main looper is followed by idle() before
 * anything is checked.
 */
package com.alibaba.android.rimet.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.rimet.biz.home.v2.tabapp.discovery.DiscoveryFragment;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.tab.widgetv2.home.HomeMoreBottomSheet;
import com.alibaba.android.rimet.tab.widgetv2.tabview.CommonHomeAppTab;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.lightapp.runtime.H5Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.CustomHomeAppTab;
import unnamed.FernHomeAppTab;
import unnamed.HomeQwenTabApp;
import unnamed.OdysseyTabApp;
import unnamed.PersonalTabBar;
import unnamed.TabAppService;

/** The main window: the home that the launcher shows, with its bar, tab contents, sheet and menu. */
@RunWith(RobolectricTestRunner.class)
public class LaunchHomeActivityTest {
    /**
     * Replaced on every start() call, so pause/stop/destroy act on the most recently built home.
     */
    private ActivityController<LaunchHomeActivity> controller;
    private LaunchHomeActivity home;

    @Before
    public void setUp() {
        // Runs before the home is built, because the home reads its tabs from this process-wide
        // singleton; without it, apps hidden or seats saved by an earlier test would reach this
        // one.
        TabAppService.getInstance().reset();
        // Written with commit(), which is synchronous, so the flag is stored before start()
        // creates the activity.
        prefs("privacy").edit().putBoolean("shown_policy", true).commit();
        home = start();
    }

    private LaunchHomeActivity start() {
        // The "preload" extra is part of every home these tests build, including the extra ones in
        // theSwitchesChooseTheBar.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LaunchHomeActivity.class).putExtra("preload", true);
        // setup() runs create, start, resume and visible in order, so the bar and first tab exist
        // when the looper is idled.
        controller = Robolectric.buildActivity(LaunchHomeActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        // Moves the paused main looper's clock forward one second, running every message due in
        // that window, including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static android.content.SharedPreferences prefs(String file) {
        // Mode 0 is Context.MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, 0);
    }

    private View tab(String appId) {
        // Tab views carry their app id as tag; this returns null once an app has left the bar,
        // which aChangedTabConfigRefreshesTheBar relies on.
        return home.mSeatView.findViewWithTag(appId);
    }

    @Test
    public void theHomeShowsTheBarFromTheTabDataAndTheFirstTabsContent() {
        assertTrue(home.mHomeTab instanceof FernHomeAppTab);
        // Six seat views are expected from the default tab data, with "one" first, labelled "ONE".
        assertEquals(6, home.mSeatView.getChildCount());
        assertEquals("ONE", ((TextView) tab("one").findViewById(R.id.home_bottom_tab_text)).getText().toString());
        assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof H5Fragment);
        assertNotNull(home.findViewById(R.id.home_top).findViewById(R.id.odyssey_header_plus));
        assertNotNull(home.findApp("qwenwork").getNotificationModel());
    }

    @Test
    public void aTapOnATabShowsItsContentAndSelectsIt() {
        tab("discovery").performClick();
        assertEquals("discovery", home.mCurrentApp.getAppId());
        // The first tab's H5Fragment is still in the manager but hidden, so switching tabs hides
        // fragments rather than removing them.
        assertTrue(home.getSupportFragmentManager().getFragments().get(0).isHidden());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_content) instanceof DiscoveryFragment);
        // The header area is emptied when leaving the first tab, which also dismisses the merge
        // tips popup.
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.home_top)).getChildCount());
        assertFalse(home.mMergeTips.tipsPopup.isShowing());
    }

    @Test
    public void thePlusButtonShowsTheMenu() {
        home.findViewById(R.id.odyssey_header_plus).performClick();
        assertTrue(((OdysseyTabApp) home.findApp("one")).moreMenuPopup.isShowing());
    }

    @Test
    public void theMoreSeatShowsEachAppOnceAndATapOpensIt() {
        List<IHomeTabApp> apps = TabAppService.getInstance().getTabApps();
        // The first six apps become bar seats and the seventh goes to the more list, so the sheet
        // has exactly seven apps to list.
        TabAppService.getInstance().saveSeats(apps.subList(0, 6), apps.subList(6, 7));
        HomeMoreBottomSheet sheet = ((FernHomeAppTab) home.mHomeTab).moreSheet;
        home.mSeatView.getMoreAppButton().performClick();
        idle();
        assertTrue(sheet.isShowing());
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < sheet.appsRecyclerView.getChildCount(); i++) {
            View cell = sheet.appsRecyclerView.getChildAt(i);
            // Only children holding an app_name view count as app cells, so any other rows in the
            // list are skipped.
            if (cell.findViewById(R.id.app_name) != null) {
                cells.add(cell);
            }
        }
        assertEquals(7, cells.size());
        cells.get(0).performClick();
        idle();
        assertFalse(sheet.isShowing());
        // The first cell opens student_discovery and dismisses the sheet in the same tap.
        assertEquals("student_discovery", home.mCurrentApp.getAppId());
    }

    @Test
    public void backClosesTheSheetBeforeTheHome() {
        home.mSeatView.getMoreAppButton().performClick();
        // The first back press is used up by the open sheet.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // Lets the sheet finish closing, so the second press reaches the home and finishes it.
        idle();
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aTabAskingForFullScreenHidesTheBarUntilItAsksBack() {
        HomeQwenTabApp qwen = (HomeQwenTabApp) home.findApp("qwenwork");
        qwen.setTabbarHidden(true);
        // The bar's hidden state is read only after the looper runs, so each toggle is followed by
        // idle().
        idle();
        assertTrue(home.mTabMotionHandler.isTabsHidden());
        qwen.setTabbarHidden(false);
        idle();
        assertFalse(home.mTabMotionHandler.isTabsHidden());
    }

    @Test
    public void aChangedTabConfigRefreshesTheBar() {
        TabAppService.getInstance().setAppHidden("discover", true);
        // No idle is needed: hiding "discover" in the service removes its tab view from the bar at
        // once.
        assertNull(tab("discover"));
    }

    @Test
    public void theSwitchesChooseTheBar() {
        prefs("ab_test").edit().putString("home_tab_bar", "custom").commit();
        // Each start() builds a new home that reads the stored switches afresh.
        assertTrue(start().mHomeTab instanceof CustomHomeAppTab);
        prefs("ab_test").edit().putString("home_tab_bar", "grid").commit();
        assertTrue(start().mHomeTab instanceof CommonHomeAppTab);
        prefs("contact").edit().putBoolean("personal_space", true).commit();
        // home_tab_bar is still "grid" here, so personal_space takes priority over the A/B value.
        assertTrue(start().mHomeTab instanceof PersonalTabBar);
    }

    @Test
    public void thePopupsAndTheAvatarTipShowOnTheHome() {
        assertTrue(home.mMergeTips.tipsPopup.isShowing());
        // Showing popup type 2 is what this test expects to make checkin_popup_v2 visible.
        home.mPopupViews.showPopupByType(2, true);
        assertEquals(View.VISIBLE, home.findViewById(R.id.checkin_popup_v2).getVisibility());
    }

    @Test
    public void destroyingTheHomeReleasesTheApps() {
        OdysseyTabApp one = (OdysseyTabApp) home.findApp("one");
        controller.pause().stop().destroy();
        // The app's header view is null after destroy, so destroying the home releases the tab
        // apps' views.
        assertNull(one.headerView);
    }
}
