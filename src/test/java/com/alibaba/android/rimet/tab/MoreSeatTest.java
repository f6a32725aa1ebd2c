/*
 * Tests the "more" seat of the home tab bar. FernMoreAppButton folds the badges of every app whose
 * seatType is "more" into one dot. MoreSeatAppView is a drawer that lists those apps, opens and
 * closes with animations run on the main looper, reports taps to an OnTabAppClickListener, and
 * links to a settings page. Apps come from TabButtonsTest.app with the seat type changed, so they
 * share its style.
 */
package com.alibaba.android.rimet.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.rimet.biz.home.widget.FernHomeBottomTabButton;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.tab.widgetv2.HomeAppAdaptor;
import com.alibaba.android.rimet.tab.widgetv2.HomeAppContainerView;
import com.alibaba.android.rimet.tab.widgetv2.OnTabAppClickListener;
import com.alibaba.android.rimet.tab.widgetv2.custom.views.FernMoreAppButton;
import com.alibaba.android.rimet.tab.widgetv2.custom.views.MoreSeatAppView;
import com.alibaba.dingtalk.launcherbase.home.TabAppNotificationModel;
import com.alibaba.dingtalk.launcherbase.home.TabAppNotificationModel.TYPE;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.BaseHomeTabApp;
import unnamed.DensityUtil;
import unnamed.DrawerListener;
import unnamed.MoreSeatMockApp;

@RunWith(RobolectricTestRunner.class)
public class MoreSeatTest {
    /**
     * Plain activity used as the context and as a window to attach views to.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static BaseHomeTabApp moreApp(String appId) {
        BaseHomeTabApp app = TabButtonsTest.app(appId);
        app.tabInfo.seatType = "more";
        return app;
    }

    /**
     * Inflating against a parent without attaching gives the button FrameLayout.LayoutParams,
     * which the margin assertions cast its red view's params to.
     */
    private FernMoreAppButton inflateMoreButton() {
        FrameLayout bar = new FrameLayout(activity);
        return (FernMoreAppButton) LayoutInflater.from(activity).inflate(R.layout.fern_more_app_button, bar, false);
    }

    @Test
    public void moreButtonSumsTheMoreAppsBadgesAsADot() {
        FernMoreAppButton button = inflateMoreButton();
        BaseHomeTabApp mail = moreApp("mail_mail");
        mail.updateNotification(new TabAppNotificationModel(15, TYPE.NUM));
        // Only mail carries a count (15) and im_im is not a more app, yet the button shows a dot
        // of type 0 rather than a number, placed 15 dp from the left.
        button.updateMoreApps(Arrays.asList(mail, moreApp("ding_ding"), TabButtonsTest.app("im_im")));
        assertEquals(View.VISIBLE, button.redView.getVisibility());
        assertEquals(0, button.redView.getType());
        assertEquals(DensityUtil.dp2px(activity, 15f), ((FrameLayout.LayoutParams) button.redView.getLayoutParams()).leftMargin);

        // Once attached and idled, the button follows later changes to the apps' notifications
        // without another updateMoreApps call.
        activity.setContentView(button);
        shadowOf(Looper.getMainLooper()).idle();
        mail.updateNotification(null);
        assertEquals(View.GONE, button.redView.getVisibility());
        // The custom layout guide turns the dot on with no badge at all and moves it to a 12 dp
        // left margin.
        button.setCustomLayoutGuideDotVisible(true);
        assertEquals(View.VISIBLE, button.redView.getVisibility());
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.dp12),
                ((FrameLayout.LayoutParams) button.redView.getLayoutParams()).leftMargin);
        // With the guide dot still on, a zero-count update leaves the dot visible.
        mail.updateNotification(new TabAppNotificationModel(0, TYPE.NUM));
        assertEquals(View.VISIBLE, button.redView.getVisibility());
    }

    @Test
    public void moreButtonSelectionSwapsTheIconForItsLottie() {
        FernMoreAppButton button = inflateMoreButton();
        button.setSelected(true);
        // Selection takes the default highlight text colour and swaps the static highlight icon
        // for the Lottie view; unselecting swaps them back.
        assertEquals(FernHomeBottomTabButton.getDefaultHighlightIconColor(), button.tabText.getCurrentTextColor());
        assertEquals(View.VISIBLE, button.lottieView.getVisibility());
        assertEquals(View.GONE, button.highlightIcon.getVisibility());
        button.setSelected(false);
        assertEquals(View.GONE, button.lottieView.getVisibility());
        assertEquals(View.VISIBLE, button.highlightIcon.getVisibility());
    }

    @Test
    public void moreDrawerListsOpensTapsAndCloses() {
        HomeAppContainerView container = new HomeAppContainerView(activity);
        // The container is the activity's content so the drawer binds into a parent that is
        // attached to a window.
        activity.setContentView(container);
        MoreSeatAppView drawer = new MoreSeatAppView(activity);
        // A one-element array lets the anonymous listener record the close.
        boolean[] closed = {false};
        drawer.bindDrawer(container, new DrawerListener() {
            @Override
            public void onDrawerClosed() {
                closed[0] = true;
            }
        });
        List<String> clicks = new ArrayList<>();
        drawer.setTabAppClickListener(new OnTabAppClickListener() {
            @Override
            public void onClick(String appId) {
                clicks.add(appId);
            }

            @Override
            public void onDoubleClick(String appId) {
            }

            @Override
            public void onLongPress(String appId) {
            }
        });

        // Null arguments with an empty list show the empty view and hide the list.
        drawer.updateApps(null, null, Collections.emptyList());
        assertEquals(View.VISIBLE, drawer.emptyView.getVisibility());
        assertEquals(View.GONE, drawer.recyclerView.getVisibility());

        // MoreSeatMockApp between the two more apps becomes a divider at position 1, giving three
        // rows, and a tap on row 2 reports only ding_ding.
        drawer.updateApps(null, null, Arrays.asList(moreApp("mail_mail"), new MoreSeatMockApp(), moreApp("ding_ding")));
        drawer.openDrawerDelayed();
        // One second of looper time covers the open delay and the opening animation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(drawer.isDrawerOpened());
        assertEquals(View.VISIBLE, drawer.getVisibility());
        RecyclerView list = drawer.recyclerView;
        assertEquals(3, list.getChildCount());
        assertTrue(list.findViewHolderForAdapterPosition(1) instanceof HomeAppAdaptor.MoreDividerViewHolder);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(Collections.singletonList("ding_ding"), clicks);

        drawer.closeDrawer();
        // The same second covers the closing animation, after which the listener has fired and the
        // drawer is GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(closed[0]);
        assertFalse(drawer.isDrawerOpened());
        assertEquals(View.GONE, drawer.getVisibility());
    }

    @Test
    public void moreDrawerSettingsLinkOpensTheSettingsPage() {
        // The drawer is never attached here.
        MoreSeatAppView drawer = new MoreSeatAppView(activity);
        drawer.findViewById(R.id.tv_set_more_app_show_status).performClick();
        // The test reads the intent from the application's shadow, where starts made through the
        // application context are recorded.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The settings page URL must carry a query string, show the options menu and hide the
        // bottom button.
        assertTrue(intent.getDataString().startsWith("https://portal.example/home/h5-home-setting/index/index.html?"));
        assertTrue(intent.getBooleanExtra("show_options_menu", false));
        assertFalse(intent.getBooleanExtra("show_bottom_botton", true));
    }
}
