/*
 * Tests the tab apps that TabAppService builds for a HomeActivity. Before each test the service is
 * reset, the activity set up and the app list created; tests then look apps up by id and check
 * their content (H5 pages, fragments, header views), preference-driven badges, URLs, open intents,
 * channel messages that ask for full screen, and bottom-bar icons. Switches are flipped in the
 * ab_test preferences through PrefUtil, often between two reads of one app, to show the app reads
 * them at call time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.android.rimet.biz.home.activity.HomeActivity;
import com.alibaba.android.rimet.biz.home.v2.tabapp.discovery.DiscoveryFragment;
import com.alibaba.android.rimet.biz.home.widget.FernHomeBottomTabButton;
import com.alibaba.android.rimet.biz.home.v2.widget.header.XHomeHeaderDiscovery;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.tab.widgetv2.custom.views.TabSeatAppButton;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.dingtalk.launcherbase.home.TabAppNotificationModel;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.lightapp.runtime.H5Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The home's tab apps, made from the tab data through the plugin registry. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabAppsTest {
    private HomeActivity activity;
    private List<IHomeTabApp> apps;

    @Before
    public void setUp() {
        // Reset before the activity is built, so the apps below come from a fresh service state.
        TabAppService.getInstance().reset();
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        apps = TabAppService.getInstance().createApps(activity);
    }

    @SuppressWarnings("unchecked")
    private <T> T app(String appId) {
        for (IHomeTabApp app : apps) {
            if (app.getAppId().equals(appId)) {
                return (T) app;
            }
        }
        throw new AssertionError(appId);
    }

    private static void setSwitch(String key, boolean value) {
        PrefUtil.getPreferences("ab_test").edit().putBoolean(key, value).commit();
    }

    @Test
    public void aWebTabShowsTheRuntimesH5PageOfItsUrl() {
        HomeTodoTabApp todo = app("tab2_todo");
        H5Fragment page = (H5Fragment) todo.getContent().fragment;
        // commitNow attaches the fragment synchronously, so its WebView exists and has loaded
        // before the URL is read.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.home_content, page).commitNow();
        String url = shadowOf((WebView) page.getView()).getLastLoadedUrl();
        // Checked with startsWith because parameters follow the page path.
        assertTrue(url, url.startsWith("https://n.apphost.example/app/todo/home/index.html"));
        assertEquals("Todo", todo.getTabButtonStyle().text);
    }

    @Test
    public void aShownWebTabLoadsOnResumeTheUrlThatChangedWhilePaused() {
        // With this switch on, a URL change while paused is not loaded at once.
        setSwitch("skip_refresh_when_paused", true);
        HomeTodoTabApp todo = app("tab2_todo");
        H5Fragment page = (H5Fragment) todo.getContent().fragment;
        activity.getSupportFragmentManager().beginTransaction().add(R.id.home_content, page).commitNow();
        // The order matters: selected, then paused, then the URL and slot change, so the load is
        // held back until onResume.
        todo.onAttachedToWindow();
        todo.onSelected(true);
        todo.onPause();
        todo.tabInfo.url = "https://n.apphost.example/app/todo/new.html";
        todo.onSlotChanged();
        todo.onResume();
        String url = shadowOf((WebView) page.getView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://n.apphost.example/app/todo/new.html"));
    }

    @Test
    public void todoBadgeFollowsTheTodoCountUntilDestroyed() {
        HomeTodoTabApp todo = app("tab2_todo");
        todo.mustDoAfterEnterHome();
        PrefUtil.getPreferences("todo").edit().putInt("badge_count", 3).commit();
        assertEquals(TabAppNotificationModel.TYPE.NUM, todo.getNotificationModel().type);
        assertEquals(3, todo.getNotificationModel().count);
        // A count of 0 removes the badge entirely instead of showing zero.
        PrefUtil.getPreferences("todo").edit().putInt("badge_count", 0).commit();
        assertNull(todo.getNotificationModel());
        todo.onDestroy();
        // After onDestroy a count of 5 brings no badge back.
        PrefUtil.getPreferences("todo").edit().putInt("badge_count", 5).commit();
        assertNull(todo.getNotificationModel());
    }

    @Test
    public void todoOpensTheTaskHome() {
        HomeTodoTabApp todo = app("tab2_todo");
        todo.open();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("dingtalk://dingtalkclient/page/task_home", intent.getDataString());
        assertEquals("newtask_home_page", intent.getStringExtra("from"));
    }

    @Test
    public void qwenHidesAndShowsTheTabBarThroughItsChannel() {
        HomeQwenTabApp qwen = app("qwenwork");
        List<String> requests = new ArrayList<>();
        // Replaces the host with one that records each full-screen request as appId:hide.
        qwen.mHomeHost = new BaseHomeTabApp.HomeHost() {
            @Override
            public void requestFullScreen(String appId, boolean hide) {
                requests.add(appId + ":" + hide);
            }

            @Override
            public void updateTabButton(IHomeTabApp app) {
            }
        };
        LightAppRuntimeReverseInterface.getInterfaceImpl().getUniqueChannel("tabbar.control").publish("tabbarHide", null, null);
        // The channel message is handled on the main thread, so the looper must run before the
        // request is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving the tab asks to show the bar again, the second recorded request.
        qwen.onSelected(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("qwenwork:true", "qwenwork:false"), requests);
        qwen.onDestroy();
        LightAppRuntimeReverseInterface.getInterfaceImpl().getUniqueChannel("tabbar.control").publish("tabbarHide", null, null);
        shadowOf(Looper.getMainLooper()).idle();
        // After onDestroy the same message records nothing more.
        assertEquals(2, requests.size());
    }

    @Test
    public void qwenDotStaysUntilFirstOpenedAndItsUrlSendsExtraParamsOnce() {
        HomeQwenTabApp qwen = app("qwenwork");
        // Entering home shows the dot until the tab is first selected.
        qwen.mustDoAfterEnterHome();
        assertEquals(TabAppNotificationModel.TYPE.DOT, qwen.getNotificationModel().type);
        qwen.onSelected(true);
        assertNull(qwen.getNotificationModel());
        // Selection stores the consumed flag, so the dot does not come back.
        assertTrue(PreferenceHelper.getBoolean("key_qwenwork_init_dot_consumed", false));
        qwen.tabAdditionalParams = "from=push";
        // The extra parameters are URL-encoded, "from=push" becoming "from%3Dpush", and go into
        // the first URL built after they are set only.
        assertTrue(qwen.getUrl().contains("tab_addtional_params=from%3Dpush"));
        String url = qwen.getUrl();
        assertFalse(url.contains("tab_addtional_params"));
        assertTrue(url, url.startsWith("https://cn.host.example/app/?home_transparent=true"));
    }

    @Test
    public void studentDiscoveryShowsNewUntilOpened() {
        StudentDiscoveryTabApp tab = app("student_discovery");
        assertEquals(TabAppNotificationModel.TYPE.NEW, tab.getNotificationModel().type);
        tab.onSelected(true);
        assertNull(tab.getNotificationModel());
        // Rebuilding the app list does not bring back the NEW mark once the tab has been opened.
        apps = TabAppService.getInstance().createApps(activity);
        assertNull(((StudentDiscoveryTabApp) app("student_discovery")).getNotificationModel());
    }

    @Test
    public void discoveryGivesItsPageAndItsHeaderWhenSwitchedOn() {
        DiscoveryTabApp tab = app("discovery");
        IHomeTabApp.TabContent content = tab.getContent();
        assertNull(content.contentView);
        assertTrue(content.fragment instanceof DiscoveryFragment);
        // The fragment gets the tab's default bottom height as an argument.
        assertEquals(tab.getDefaultBottomHeight(), content.fragment.getArguments().getInt("default_bottom_height"));
        // The header switch is read on each getContent call, so the same app now returns a header
        // view.
        setSwitch("discovery_header", true);
        assertTrue(tab.getContent().contentView instanceof XHomeHeaderDiscovery);
    }

    @Test
    public void theSelectedDiscoverTabShowsItsIconOnceLoaded() throws InterruptedException {
        FernHomeBottomTabButton fern = new FernHomeBottomTabButton(activity);
        TabSeatAppButton seat = new TabSeatAppButton(activity);
        RelativeLayout bar = new RelativeLayout(activity);
        bar.addView(fern);
        bar.addView(seat);
        // Both buttons sit in a bar set as the activity's content, so they are attached to a
        // window.
        activity.setContentView(bar);
        fern.setHomeApp(app("discover"));
        seat.setHomeApp(app("discover"));
        fern.setSelectedDefault();
        seat.setSelectedWithAnimation(false);
        // The seat's badge stays hidden while the icon has not loaded.
        assertEquals(View.GONE, seat.iconBadgeView.getVisibility());
        // Icons load asynchronously; this polls up to 200 times, 10 ms apart (about 2 s), idling
        // the main looper so results can be delivered, and the asserts below fail if they never
        // arrive.
        for (int i = 0; i < 200 && (fern.largeIconView.getDrawable() == null
                || seat.iconBadgeView.getDrawable() == null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, fern.largeIconView.getVisibility());
        assertNotNull(fern.largeIconView.getDrawable());
        // Alpha 255 means the large icon is fully opaque once shown.
        assertEquals(255, fern.largeIconView.getImageAlpha());
        assertEquals(View.VISIBLE, seat.iconBadgeView.getVisibility());
    }

    @Test
    public void discoverIsOfferedOnlyWhileItsChecksPass() {
        HomeDiscoverTabApp tab = app("discover");
        assertTrue(tab.isValid());
        assertTrue(tab.getContent().fragment instanceof H5Fragment);
        // isValid reads this flag at call time, so setting it false makes the tab invalid at once.
        PrefUtil.getPreferences("light_app_runtime").edit().putBoolean("dingone_authed", false).commit();
        assertFalse(tab.isValid());
    }

    @Test
    public void theOneTabsHeaderOpensTheHomeMenuAndTheOrgPanelBelowItsHeader() {
        OdysseyTabApp one = app("one");
        IHomeTabApp.TabContent content = one.getContent();
        assertTrue(content.fragment instanceof H5Fragment);
        ((ViewGroup) activity.findViewById(R.id.home_content)).addView(content.topView);
        content.topView.findViewById(R.id.odyssey_header_plus).performClick();
        assertTrue(one.moreMenuPopup.isShowing());
        assertTrue(one.moreMenuPopup.getListView().getAdapter().getCount() > 0);
        content.topView.findViewById(R.id.odyssey_header_avatar).performClick();
        ViewGroup dragContainer = activity.findViewById(R.id.drag_container);
        // The org panel is taken as the drag container's last child, the one the avatar click just
        // added.
        OrgPanelWithDragContainer panel = (OrgPanelWithDragContainer) dragContainer.getChildAt(dragContainer.getChildCount() - 1);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) panel.getChildAt(1).getLayoutParams();
        // The panel's second child is laid out below the view with id header and fills the height
        // left.
        assertEquals(com.taobao.tao.log.R.id.header, params.getRules()[RelativeLayout.BELOW]);
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, params.height);
        // Kept before onDestroy so the same popup can be checked afterwards.
        ListPopupWindow menu = one.moreMenuPopup;
        one.onDestroy();
        assertFalse(menu.isShowing());
    }
}
