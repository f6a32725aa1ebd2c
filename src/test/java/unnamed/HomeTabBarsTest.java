/*
 * Drives each kind of home tab bar, whether grid, legacy, custom drawer, fern sheet or personal,
 * through Robolectric and checks seat layout, taps, drawer and sheet toggling, edit mode and back
 * handling. Each test starts from a reset `TabAppService` singleton and a fresh `HomeActivity`.
 * Most tests attach a bar to a 1200 px `HomeAppContainerView` and feed it the service's tab data
 * and apps, while `home(...)` instead lets the activity build its own bar from a stored switch.
 * Taps reach the shared `taps` list through `recorder`. `idle` advances the main looper's clock,
 * so delayed work such as drawer animations and the 800 ms tap lock runs at a chosen time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.rimet.biz.home.activity.HomeActivity;
import com.alibaba.android.rimet.biz.home.widget.FernHomeBottomTabButton;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.tab.widgetv2.HomeAppButton;
import com.alibaba.android.rimet.tab.widgetv2.HomeAppContainerView;
import com.alibaba.android.rimet.tab.widgetv2.OnTabAppClickListener;
import com.alibaba.android.rimet.tab.widgetv2.custom.views.FernTabSeatAppView;
import com.alibaba.android.rimet.tab.widgetv2.home.HomeMoreBottomSheet;
import com.alibaba.android.rimet.tab.widgetv2.tabview.CommonHomeAppTab;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The home's tab bars filled from the app's tab data, as a host joins them. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabBarsTest {
    /**
     * One instance shared by every test; `setUp` resets it so apps or hidden flags from an earlier
     * test don't leak in.
     */
    private final TabAppService service = TabAppService.getInstance();
    /**
     * Every tap the bars report through `recorder`, in order; tests compare it whole, so any extra
     * or dropped tap fails.
     */
    private final List<String> taps = new ArrayList<>();
    private HomeActivity activity;
    private HomeAppContainerView container;

    /**
     * Records plain taps as the bare app id and prefixes double taps with "double " and long
     * presses with "long ", so one list tells the three kinds apart.
     */
    private final OnTabAppClickListener recorder = new OnTabAppClickListener() {
        @Override
        public void onClick(String appId) {
            taps.add(appId);
        }

        @Override
        public void onDoubleClick(String appId) {
            taps.add("double " + appId);
        }

        @Override
        public void onLongPress(String appId) {
            taps.add("long " + appId);
        }
    };

    /**
     * Reset comes first so `createApps` fills a clean service for this activity. The container is
     * then added under the activity's tab bar slot at full width and 1200 px high, so bars added
     * to it get a real size.
     */
    @Before
    public void setUp() {
        service.reset();
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        service.createApps(activity);
        container = new HomeAppContainerView(activity);
        ((ViewGroup) activity.findViewById(R.id.home_tab_bar)).addView(container,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1200));
    }

    /**
     * Runs main-looper tasks due within `millis`, moving the clock forward by that much; `idle(0)`
     * runs only what is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Writes and commits at once, so code that reads the switch right after sees the new value.
     */
    private static void setSwitch(String file, String key, boolean value) {
        PrefUtil.getPreferences(file).edit().putBoolean(key, value).commit();
    }

    /**
     * Builds a grid bar the way the host does: init, attach, listener, refresh, then `idle(0)` so
     * posted layout work finishes. The app list is reversed before refresh, so the checks on the
     * first seat show the bar orders seats itself instead of keeping the list's order.
     */
    private CommonHomeAppTab commonBar() {
        CommonHomeAppTab bar = new CommonHomeAppTab();
        bar.init(activity, container, null);
        container.addView(bar.getView());
        bar.setOnAppClickListener(recorder);
        List<IHomeTabApp> apps = service.getTabApps();
        Collections.reverse(apps);
        bar.refresh(service.getTabData(), apps);
        idle(0);
        return bar;
    }

    /**
     * Eight adapter items hold the seats, the divider and the overflow; "one" still comes first
     * despite the reversed input, and the drag guide is shown.
     */
    @Test
    public void theGridBarSortsSeatsThenADividerAndTheOverflowUnderItsDragGuide() {
        CommonHomeAppTab bar = commonBar();
        RecyclerView grid = bar.getView().findViewById(R.id.home_app_recycler_view);
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals("one", bar.getFirstTabSeatAppId());
        assertEquals(View.VISIBLE, bar.getView().findViewById(R.id.view_drag_guide).getVisibility());
        bar.getAppTabView("qwenwork").performClick();
        assertEquals(Collections.singletonList("qwenwork"), taps);
    }

    /**
     * The first two taps fall inside the lock window and are dropped: one right away and one at
     * 799 ms. A drag capture is also intercepted while locked. Only the tap at 800 ms gets
     * through, so `taps` holds just "tab2_todo".
     */
    @Test
    public void theGridBarDropsTapsFor800msAfterSetEnable() {
        CommonHomeAppTab bar = commonBar();
        bar.setEnable(false);
        bar.getAppTabView("qwenwork").performClick();
        assertTrue(bar.getDragListener().onInterceptCapture(0, 10));
        idle(799);
        bar.getAppTabView("qwenwork").performClick();
        idle(1);
        bar.getAppTabView("tab2_todo").performClick();
        assertEquals(Collections.singletonList("tab2_todo"), taps);
    }

    /** The home with the bar that the stored switch picks. */
    private HomeActivity home(String bar) {
        // The switch is stored before the activity is built, so the activity reads it when it
        // creates the home and picks that bar. `idle(1000)` lets startup work settle.
        PrefUtil.getPreferences("ab_test").edit().putString("home_tab_bar", bar).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.createHome();
        idle(1000);
        return home;
    }

    /** A finger's pull from the view's middle by dy, in ten moves. */
    private static void pull(View view, int dy) {
        // Touch points are in window coordinates and start at the view's centre, because the
        // events go to the root view and must hit-test down to this view.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Twelve events in all: DOWN at step 0, MOVE at steps 1 to 10, UP at step 11. The y offset
        // is dy times min(step, 10) / 10, so for dy = -300 each move goes 30 px further up, and UP
        // lands at the full -300 like step 10. Event times are step × 16 ms, so UP comes at 176
        // ms. The final `idle(1000)` lets the settle animation end.
        for (int step = 0; step <= 11; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, step * 16, action, x, y + dy * Math.min(step, 10) / 10f, 0));
        }
        idle(1000);
    }

    /**
     * The closed height is kept so the pull down can be checked to restore the bar to exactly that
     * height.
     */
    @Test
    public void theHomesGridBarOpensOnAPullUpAndClosesOnAPullDownOrBack() {
        HomeActivity home = home("grid");
        CommonHomeAppTab bar = (CommonHomeAppTab) home.mHomeTab;
        View guide = bar.getView().findViewById(R.id.view_drag_guide);
        int closedHeight = bar.getView().getHeight();
        pull(guide, -300);
        assertTrue(bar.isOpen());
        // While open, the bar's background is not a plain `ColorDrawable`; closing brings one
        // back, and the assertion after the pull down checks that.
        assertFalse(bar.getView().getBackground() instanceof ColorDrawable);
        assertTrue(bar.getAppTabView("student_discovery").isShown());
        bar.getAppTabView("student_study").performClick();
        assertEquals("student_study", home.mCurrentApp.getAppId());

        pull(guide, 300);
        assertFalse(bar.isOpen());
        assertEquals(closedHeight, bar.getView().getHeight());
        assertTrue(bar.getView().getBackground() instanceof ColorDrawable);
        // Reopens the bar so back is tested on an open bar: the first back closes it and keeps the
        // activity, and only the second back finishes.
        pull(guide, -300);
        home.onBackPressed();
        idle(1000);
        assertFalse(bar.isOpen());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /**
     * The pull starts on an app button, not a drag guide. An unchanged height shows the legacy bar
     * doesn't resize on a drag, and the tap afterwards shows the drag left tapping working.
     */
    @Test
    public void aPullOnTheHomesLegacyBarMovesNothing() {
        HomeActivity home = home("legacy");
        View bar = home.mHomeTab.getView();
        int height = bar.getHeight();
        pull(home.mHomeTab.getAppTabView("qwenwork"), -300);
        assertEquals(height, bar.getHeight());
        home.mHomeTab.getAppTabView("discovery").performClick();
        assertEquals("discovery", home.mCurrentApp.getAppId());
    }

    /**
     * Tapping the more seat opens the drawer, and `idle(500)` lets that finish before the drawer's
     * own button is found and tapped. Afterwards the drawer is closed, the app is current, and its
     * highlight text is fully opaque (alpha 1).
     */
    @Test
    public void aTapInTheHomesCustomDrawerClosesItAndSelectsTheApp() {
        HomeActivity home = home("custom");
        CustomHomeAppTab bar = (CustomHomeAppTab) home.mHomeTab;
        bar.getAppTabView(MoreSeatMockApp.MORE_SEAT_APP_ID).performClick();
        idle(500);
        HomeAppButton study = (HomeAppButton) bar.moreView.getAdaptor().findView("student_study");
        study.performClick();
        idle(500);
        assertFalse(bar.isOpen());
        assertEquals("student_study", home.mCurrentApp.getAppId());
        assertEquals(1f, study.highlightIconText.getAlpha(), 0.001);
    }

    /**
     * Lite mode is switched on before the home is built. The edit status view and the seat button
     * tagged "one" must both follow the sheet's edit and done buttons, with the button turning
     * editable and shaking together.
     */
    @Test
    public void theHomesFernBarAndItsButtonsFollowTheSheetsEditMode() {
        setSwitch("contact", "lite_mode", true);
        HomeActivity home = home("fern");
        home.mSeatView.getMoreAppButton().performClick();
        HomeMoreBottomSheet sheet = ((FernHomeAppTab) home.mHomeTab).moreSheet;
        View status = home.findViewById(R.id.home_tab_edit_status);
        assertEquals(View.GONE, status.getVisibility());
        sheet.findViewById(R.id.home_fern_grid_more_edit).performClick();
        FernHomeBottomTabButton one = home.mSeatView.findViewWithTag("one");
        assertEquals(View.VISIBLE, status.getVisibility());
        assertTrue(one.editable);
        assertTrue(one.shaking);
        sheet.findViewById(R.id.home_fern_grid_more_edit_done).performClick();
        assertEquals(View.GONE, status.getVisibility());
        assertFalse(one.editable);
        assertFalse(one.shaking);
    }

    /**
     * Unlike `commonBar`, it keeps the service's app order and doesn't idle, so tests call `idle`
     * themselves where timing matters.
     */
    private CustomHomeAppTab customBar(CustomHomeAppTab bar) {
        bar.init(activity, container, null);
        container.addView(bar.getView());
        bar.setOnAppClickListener(recorder);
        bar.refresh(service.getTabData(), service.getTabApps());
        return bar;
    }

    /**
     * With the default tab cut to its first six apps, the bar holds six children, the more seat
     * among them. After the six-seat switch and a refresh it holds seven, so the cap is read again
     * on each refresh.
     */
    @Test
    public void theCustomBarSeatsUpToItsCapAndAddsTheMoreSeat() {
        List<IHomeTabApp> all = service.getTabApps();
        service.update("home_tab_default", null, null, all.subList(0, 6), new ApiRecorder());
        CustomHomeAppTab bar = customBar(new CustomHomeAppTab());
        assertEquals(6, ((ViewGroup) bar.getView()).getChildCount());
        assertNotNull(bar.getAppTabView(MoreSeatMockApp.MORE_SEAT_APP_ID));
        setSwitch("contact", "six_tab_seats", true);
        bar.refresh(service.getTabData(), service.getTabApps());
        assertEquals(7, ((ViewGroup) bar.getView()).getChildCount());
    }

    /**
     * `onBackPressed` returns true only while the drawer is open and closes it; once closed it
     * returns false, so the host can go on with its own back. Seat taps still report normally
     * afterwards.
     */
    @Test
    public void theMoreSeatTogglesTheDrawerAndBackClosesIt() {
        CustomHomeAppTab bar = customBar(new CustomHomeAppTab());
        bar.getAppTabView(MoreSeatMockApp.MORE_SEAT_APP_ID).performClick();
        idle(500);
        assertTrue(bar.isOpen());
        assertTrue(bar.onBackPressed());
        idle(500);
        assertFalse(bar.isOpen());
        assertFalse(bar.onBackPressed());
        bar.getAppTabView("one").performClick();
        assertEquals(Collections.singletonList("one"), taps);
    }

    /**
     * The save button is reached by child position inside the edit panel's first two nested
     * groups. Setting `tabId` to "stale" makes the save fail, so the panel stays open with the
     * failure toast. Restoring "home_tab_default" lets the second save succeed and close it.
     */
    @Test
    public void theEditPanelSavesThroughTheServiceOrToastsTheFailure() {
        CustomHomeAppTab bar = customBar(new CustomHomeAppTab());
        bar.getAppTabView(MoreSeatMockApp.MORE_SEAT_APP_ID).performClick();
        idle(500);
        bar.moreView.editButton.performClick();
        idle(500);
        assertTrue(bar.editView.isShowing());
        View save = ((ViewGroup) ((ViewGroup) bar.editView.getChildAt(0)).getChildAt(0)).getChildAt(1);
        bar.tabData.tabId = "stale";
        save.performClick();
        assertTrue(bar.editView.isShowing());
        assertEquals(activity.getString(R.string.dt_tab_app_edit_save_failed), ShadowToast.getTextOfLatestToast());
        bar.tabData.tabId = "home_tab_default";
        save.performClick();
        assertFalse(bar.editView.isShowing());
    }

    /**
     * Refresh gets two apps but the bar shows one child, so only the personal app is kept. Its tap
     * is both reported and logged under "ClickTracker" with "Button-Me". The active colour is red
     * by default and turns black once the personal visibility switch is set, with no refresh in
     * between, so the theme reads the switch each time it is asked.
     */
    @Test
    public void thePersonalBarKeepsItsAppsColoursByVisibilityAndTracksTaps() {
        DiscoveryTabApp me = new DiscoveryTabApp();
        me.context = activity;
        me.tabInfo.appId = "personal_me";
        PersonalTabBar bar = new PersonalTabBar();
        bar.init(activity, container, null);
        bar.setOnAppClickListener(recorder);
        bar.refresh(service.getTabData(), new ArrayList<>(Arrays.asList(me, service.getTabApps().get(0))));
        assertEquals(1, ((ViewGroup) bar.getView()).getChildCount());
        bar.getAppTabView("personal_me").performClick();
        assertEquals(Collections.singletonList("personal_me"), taps);
        assertTrue(ShadowLog.getLogsForTag("ClickTracker").get(0).msg.contains("Button-Me"));
        assertEquals(activity.getColor(R.color.personal_theme_color_red), bar.getTabTheme().getActiveColor());
        setSwitch("personal", "personal_visible", true);
        assertEquals(activity.getColor(R.color.personal_theme_color_black), bar.getTabTheme().getActiveColor());
    }

    /**
     * The bar gets its seat view, more view and sheet before `init`. After refresh the seat view
     * holds six children. The more button shows the sheet, and back reports it handled, with the
     * sheet hidden once 500 ms have run.
     */
    @Test
    public void theFernBarTogglesTheMoreSheet() {
        FernTabSeatAppView seats = new FernTabSeatAppView(activity);
        FernHomeAppTab bar = new FernHomeAppTab(seats);
        HomeMoreBottomSheet sheet = new HomeMoreBottomSheet(activity);
        bar.setMoreView(seats);
        bar.setMoreSheet(sheet);
        bar.init(activity, container, null);
        container.addView(seats);
        container.addView(sheet);
        bar.setOnAppClickListener(recorder);
        bar.refresh(service.getTabData(), service.getTabApps());
        assertEquals(6, seats.getChildCount());
        seats.getMoreAppButton().performClick();
        assertTrue(sheet.isShowing());
        assertTrue(bar.onBackPressed());
        idle(500);
        assertFalse(sheet.isShowing());
        bar.getAppTabView("tab2_todo").performClick();
        assertEquals(Collections.singletonList("tab2_todo"), taps);
    }

    /**
     * No sheet is set here, and selecting an app must still mark it on the seat view.
     */
    @Test
    public void theFernBarSelectsAnAppBeforeItsSheetIsAttached() {
        FernTabSeatAppView seats = new FernTabSeatAppView(activity);
        FernHomeAppTab bar = new FernHomeAppTab(seats);
        bar.init(activity, container, null);
        container.addView(seats);
        bar.refresh(service.getTabData(), service.getTabApps());
        bar.selectApp("tab2_todo", false);
        assertEquals("tab2_todo", seats.getSelectAppId());
    }

    /**
     * With org navigation on, hiding "discover" in the service reaches the bar through posted
     * work, which `idle(0)` runs. The tab's view stays in the bar but turns `GONE`.
     */
    @Test
    public void underOrgNavigationTheFernBarHidesATabThatTheOrgTurnsOff() {
        setSwitch("contact", "org_navigation", true);
        FernTabSeatAppView seats = new FernTabSeatAppView(activity);
        FernHomeAppTab bar = new FernHomeAppTab(seats);
        bar.setMoreSheet(new HomeMoreBottomSheet(activity));
        bar.init(activity, container, null);
        container.addView(seats);
        bar.refresh(service.getTabData(), service.getTabApps());
        assertEquals(6, seats.getChildCount());
        service.setAppHidden("discover", true);
        idle(0);
        assertEquals(View.GONE, bar.getAppTabView("discover").getVisibility());
    }

    /**
     * Listener that ignores every callback; `service.update` needs one, and the test checks the
     * result through the bar, not the callback.
     */
    private static class ApiRecorder implements com.alibaba.android.dingtalkbase.rpc.ApiEventListener<Void> {
        @Override
        public void onDataReceived(Void data) {
        }

        @Override
        public void onException(String code, String message) {
        }

        @Override
        public void onProgress(Object data, int progress) {
        }
    }
}
