/*
 * Robolectric tests for HomeMoreBottomSheet, the sheet that lists the apps that are not on the
 * navigation bar. Each test binds a list of fake apps to a real sheet inside an Activity, shows
 * it, and lets the main looper run. The test then clicks, long-presses, drags or touches the
 * sheet's views, or sends drag events straight to an adapter's drag listener. The results are
 * checked on the sheet's fields and on the AppTabManager and TabAppService singletons, whose
 * shared state setUp resets or re-registers. Stored orders are read back from the
 * "home_tab_config" preferences, and exposures from ShadowLog.
 */
package com.alibaba.android.rimet.tab.widgetv2.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.tab.edit.IFernTabEditCallback;
import com.alibaba.android.rimet.tab.widgetv2.OnTabAppClickListener;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.dingtalk.launcherbase.home.TabAppNotificationModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppTabManager;
import unnamed.BaseHomeTabApp;
import unnamed.HomeTabAppData;
import unnamed.TabAppService;
import unnamed.TabButtonStyle;

/** The "more" sheet and its two grids, driven the way FernHomeAppTab drives them. */
@RunWith(RobolectricTestRunner.class)
public class HomeMoreBottomSheetTest {
    private Activity activity;
    private HomeMoreBottomSheet sheet;
    private final List<String> clicks = new ArrayList<>();
    /**
     * Edit callbacks are recorded in the order they fire, so a test can check their sequence, for
     * example enter, change, change, exit.
     */
    private final List<String> editEvents = new ArrayList<>();
    private final IFernTabEditCallback editCallback = new IFernTabEditCallback() {
        @Override
        public void onEnterEditStatus() {
            editEvents.add("enter");
        }

        @Override
        public void onExitEditStatus() {
            editEvents.add("exit");
        }

        @Override
        public void onTabStatusChange() {
            editEvents.add("change");
            // as FernHomeAppTab does: the open sheet shows the manager's "more" list again
            sheet.bindTabData(tabData, new ArrayList<>(AppTabManager.getInstance().getMoreSeatApps()));
        }
    };
    private HomeTabAppData tabData;
    private int order;

    @Before
    public void setUp() {
        // TabAppService is a singleton that lives across tests. Resetting it first stops apps
        // hidden by an earlier test from changing this one.
        TabAppService.getInstance().reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        sheet = new HomeMoreBottomSheet(activity);
        // The sheet is added at match_parent size so that layout gives it a real height. The
        // peek-height and drag-down tests depend on that height.
        root.addView(sheet, new FrameLayout.LayoutParams(-1, -1));
        sheet.setTabAppClickListener(new OnTabAppClickListener() {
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
        tabData = new HomeTabAppData();
        // The callback is registered on a singleton. tearDown removes it so that its rebind of
        // this test's sheet cannot run during later tests.
        AppTabManager.getInstance().addEditCallback(editCallback);
    }

    @After
    public void tearDown() {
        AppTabManager.getInstance().removeEditCallback(editCallback);
    }

    /**
     * Uses an empty anonymous subclass of BaseHomeTabApp. The label "App " + id is the text that
     * cell() matches on. JUnit makes a new test instance for each test, so order restarts at 1 and
     * then rises in creation order.
     */
    private BaseHomeTabApp app(String id, String containerId) {
        BaseHomeTabApp app = new BaseHomeTabApp() {
        };
        app.tabInfo.appId = id;
        app.tabInfo.iconText = "App " + id;
        app.tabInfo.containerAppId = containerId;
        app.tabInfo.order = ++order;
        return app;
    }

    /**
     * Each app made here has a null container id. Those apps all land in the default group, which
     * the sheet treats as a single group.
     */
    private List<IHomeTabApp> apps(String... ids) {
        List<IHomeTabApp> apps = new ArrayList<>();
        for (String id : ids) {
            apps.add(app(id, null));
        }
        return apps;
    }

    /**
     * Idles the main looper for one second of shadow time, so that posted work and show/hide
     * animations finish before the test asserts.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void open(List<IHomeTabApp> apps) {
        sheet.bindTabData(tabData, apps);
        sheet.show();
        settle();
    }

    /**
     * commit() writes the value synchronously, so the next bindTabData already sees it. The tests
     * use this for keys such as single_group_grid and tab_fallback.
     */
    private static void setSwitch(String key, boolean on) {
        RuntimeEnvironment.getApplication().getSharedPreferences("ab_test", Context.MODE_PRIVATE)
                .edit().putBoolean(key, on).commit();
    }

    /**
     * Searches only the RecyclerView children that are currently laid out, matching on the "App "
     * + id label. It returns null for an app that was not bound or whose row is off screen, which
     * is why the list drag test scrolls first.
     */
    private View cell(String appId) {
        RecyclerView list = sheet.appsRecyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView name = child.findViewById(R.id.app_name);
            if (name != null && ("App " + appId).contentEquals(name.getText())) {
                return child;
            }
        }
        return null;
    }

    /** The bar's lists as AppTabManager splits them: the first five "tab" apps sit on the bar. */
    private List<IHomeTabApp> moreOf(List<IHomeTabApp> all) {
        AppTabManager.getInstance().updateTabApps(0, all);
        return new ArrayList<>(AppTabManager.getInstance().getMoreSeatApps());
    }

    /**
     * Reads the JSON array of apps that AppTabManager persists and returns the order of the
     * matching appId, or -1 when the app is absent.
     */
    private static int storedOrder(String appId) throws Exception {
        String json = RuntimeEnvironment.getApplication().getSharedPreferences("home_tab_config",
                Context.MODE_PRIVATE).getString("config", null);
        JSONArray entries = new JSONObject(json).getJSONArray("apps");
        for (int i = 0; i < entries.length(); i++) {
            if (appId.equals(entries.getJSONObject(i).getString("appId"))) {
                return entries.getJSONObject(i).getInt("order");
            }
        }
        return -1;
    }

    /**
     * Builds a DragEvent whose local state is the dragged app, with the result flag set to
     * dropped. It calls the listener directly on the RecyclerView, so no system drag session is
     * needed.
     */
    private void drag(View.OnDragListener listener, int action, float x, float y, IHomeTabApp app, boolean dropped) {
        listener.onDrag(sheet.appsRecyclerView,
                DragEvent.obtain(action, x, y, 0, 0, 0, app, null, null, null, null, dropped));
    }

    @Test
    public void showHideAndTheOutsideTap() {
        open(apps("a", "b"));
        assertTrue(sheet.isShowing());
        assertEquals(View.VISIBLE, sheet.getVisibility());
        assertEquals(1f, sheet.contentView.getAlpha(), 0f);

        // A click on the sheet itself stands for a tap outside the content. The test expects the
        // listener to get the mock more-seat id for it.
        sheet.performClick();
        assertEquals(Arrays.asList("edit_mock_more_seat_app_id"), clicks);

        sheet.hide();
        settle();
        assertFalse(sheet.isShowing());
        assertEquals(View.GONE, sheet.getVisibility());
    }

    @Test
    public void oneGroupShowsTheTitledGridOrTheLinearList() {
        open(apps("a", "b"));
        // With all apps in one group and the switch unset, the single-group adapter with its
        // titled grid is used and the drag handle stays hidden.
        assertSame(sheet.singleGroupAdapter, sheet.appsRecyclerView.getAdapter());
        assertEquals(View.VISIBLE, sheet.gridTitleContainer.getVisibility());
        assertEquals(View.GONE, sheet.dragHandle.getVisibility());

        // Turning single_group_grid off makes the next bind use the shared grid adapter in linear
        // mode. In that mode every app is a row of view type 2 and no grid title is shown.
        setSwitch("single_group_grid", false);
        sheet.bindTabData(tabData, apps("c", "d", "e"));
        assertSame(sheet.gridAdapter, sheet.appsRecyclerView.getAdapter());
        assertTrue(sheet.appsRecyclerView.getLayoutManager() instanceof LinearLayoutManager);
        assertEquals(3, sheet.gridAdapter.getItemCount());
        assertEquals(2, sheet.gridAdapter.getItemViewType(0));
        assertEquals(View.GONE, sheet.gridTitleContainer.getVisibility());
    }

    @Test
    public void groupsShowTheDraggableGridWithATitledOtherGroup() {
        List<IHomeTabApp> apps = apps("a", "b");
        apps.add(app("s", "student"));
        open(apps);
        assertSame(sheet.gridAdapter, sheet.appsRecyclerView.getAdapter());
        assertEquals(View.VISIBLE, sheet.dragHandle.getVisibility());
        // the default group has no title; the student group falls into "other apps"
        List<Integer> types = new ArrayList<>();
        for (HomeMoreGridAdapter.GridItem item : sheet.gridAdapter.items) {
            types.add(item.type);
        }
        // View type 0 is a group title row and type 1 an app cell. The default group a, b has no
        // title, so the first title appears at index 2, before the student app.
        assertEquals(Arrays.asList(1, 1, 0, 1), types);
        assertEquals(R.string.dt_fern_more_other, sheet.gridAdapter.items.get(2).titleResId);
        // The title item spans 4 columns of the grid, so it fills its own row.
        assertEquals(4, sheet.gridLayoutManager.getSpanSizeLookup().getSpanSize(2));
        // In grouped mode the sheet opens at its peek height rather than at full content height.
        assertEquals(sheet.peekHeight, sheet.contentView.getHeight());
    }

    @Test
    public void tapOpensTheAppThroughTheListener() {
        open(apps("a", "b"));
        cell("b").performClick();
        assertEquals(Arrays.asList("b"), clicks);
    }

    @Test
    public void theCurrentAppIsHighlightedAndBadgesFollowTheModel() {
        List<IHomeTabApp> apps = apps("a", "b");
        ((BaseHomeTabApp) apps.get(1)).updateNotification(new TabAppNotificationModel(3, TabAppNotificationModel.TYPE.NUM));
        sheet.setCurrentAppId("b");
        open(apps);
        assertFalse(cell("a").isSelected());
        assertTrue(cell("b").isSelected());
        TextView badge = cell("b").findViewById(R.id.app_red_dot);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        assertEquals(View.GONE, cell("a").findViewById(R.id.app_red_dot).getVisibility());
    }

    @Test
    public void aCellOfAnAppWithoutAStyleShowsNothingOfTheAppBeforeIt() {
        // With tab_fallback off, a null style gives a cell that shows nothing. The check is that
        // its recycled view does not keep the label or badge of app a, which was bound to that
        // position before.
        setSwitch("tab_fallback", false);
        BaseHomeTabApp noStyle = new BaseHomeTabApp() {
            @Override
            public TabButtonStyle getTabButtonStyle() {
                return null;
            }
        };
        noStyle.tabInfo.appId = "x";
        List<IHomeTabApp> apps = apps("a", "b");
        ((BaseHomeTabApp) apps.get(0)).updateNotification(new TabAppNotificationModel(3, TabAppNotificationModel.TYPE.NUM));
        open(apps);
        // noStyle takes position 0, so it is bound into the view that held a and its count-3
        // badge.
        sheet.bindTabData(tabData, Arrays.asList(noStyle, apps.get(1)));
        settle();
        assertNull(cell("a"));
        assertEquals(View.GONE, sheet.appsRecyclerView.getChildAt(0).findViewById(R.id.app_red_dot).getVisibility());

        // The same check runs again on the linear list adapter: a first bind creates a's views,
        // and a second bind reuses them.
        setSwitch("single_group_grid", false);
        sheet.bindTabData(tabData, apps);
        settle();
        sheet.bindTabData(tabData, Arrays.asList(noStyle, apps.get(1)));
        settle();
        assertNull(cell("a"));
        assertEquals(View.GONE, sheet.appsRecyclerView.getChildAt(0).findViewById(R.id.app_red_dot).getVisibility());
    }

    @Test
    public void editStartDoneAndResetGoThroughTheTabData() throws Exception {
        // moreOf hands the six apps to the manager and returns what stays off the bar. The first
        // click then enters edit mode, which shows the edit bar and hides the edit link.
        List<IHomeTabApp> more = moreOf(apps("one", "qwenwork", "tab2_todo", "discovery", "discover", "f"));
        open(more);
        sheet.findViewById(R.id.home_fern_grid_more_edit).performClick();
        assertTrue(sheet.isEditing);
        assertEquals(View.VISIBLE, sheet.gridEditStatusContainer.getVisibility());
        assertEquals(View.GONE, sheet.gridEditTextView.getVisibility());

        AppTabManager.getInstance().toggleApp("discover");
        // toggleApp changes the stored config at once, and reset writes back the default order.
        // The test expects discover at 5 after the toggle and at 12 after the reset.
        assertEquals(5, storedOrder("discover"));
        sheet.findViewById(R.id.home_fern_grid_more_edit_reset).performClick();
        assertEquals(12, storedOrder("discover"));

        sheet.findViewById(R.id.home_fern_grid_more_edit_done).performClick();
        assertFalse(sheet.isEditing);
        // The toggle and the reset each send one change, and each change rebinds the sheet through
        // the callback. Done sends exit.
        assertEquals(Arrays.asList("enter", "change", "change", "exit"), editEvents);
    }

    @Test
    public void tapWhileEditingMovesTheAppOntoTheBar() {
        List<IHomeTabApp> all = apps("a", "b", "c", "d", "e");
        moreOf(all);
        // The toggle moves e off the bar, so it appears in the more list that the sheet is opened
        // with.
        AppTabManager.getInstance().toggleApp("e");
        open(new ArrayList<>(AppTabManager.getInstance().getMoreSeatApps()));
        sheet.setEditMode(true);
        settle();
        // In edit mode a tap moves the app onto the bar instead of opening it, so the click
        // listener must stay silent.
        cell("e").performClick();
        assertTrue(AppTabManager.getInstance().getTabSeatApps().contains(all.get(4)));
        assertTrue(clicks.isEmpty());
    }

    @Test
    public void anAppOfAGroupCantBeAddedToTheBar() {
        open(Arrays.asList(app("s", "student")));
        sheet.setEditMode(true);
        settle();
        cell("s").performClick();
        // An app with a container id is refused with a toast, and its cell is dimmed to alpha 0.4
        // in edit mode.
        assertEquals("App s can't be added to the navigation bar", ShadowToast.getTextOfLatestToast());
        assertEquals(0.4f, cell("s").getAlpha(), 0f);
    }

    @Test
    public void dragInTheGridPutsTheAppBehindTheCellItIsDroppedOn() throws Exception {
        List<IHomeTabApp> all = apps("one", "qwenwork", "tab2_todo", "discovery", "discover", "f");
        moreOf(all);
        // Both apps are moved off the bar. Before the drag, discover is stored ahead of discovery.
        AppTabManager.getInstance().toggleApp("discovery");
        AppTabManager.getInstance().toggleApp("discover");
        open(new ArrayList<>(AppTabManager.getInstance().getMoreSeatApps()));
        sheet.setEditMode(true);
        settle();
        assertTrue(storedOrder("discover") < storedOrder("discovery"));

        IHomeTabApp discover = all.get(4);
        cell("discover").performLongClick();
        View f = cell("f");
        View.OnDragListener listener = sheet.singleGroupAdapter.dragListener;
        // The point lies inside f's cell, 2 px in from its right and top edges. That counts as a
        // drop behind f.
        drag(listener, DragEvent.ACTION_DRAG_LOCATION, f.getRight() - 2, f.getTop() + 2, discover, true);
        drag(listener, DragEvent.ACTION_DROP, f.getRight() - 2, f.getTop() + 2, discover, true);
        drag(listener, DragEvent.ACTION_DRAG_ENDED, 0, 0, discover, true);

        // After the drop, discover sits behind f, and the stored orders and the adapter's three
        // items follow the new list.
        assertEquals(Arrays.asList("discovery", "f", "discover"), ids(AppTabManager.getInstance().getMoreSeatApps()));
        assertTrue(storedOrder("discover") > storedOrder("discovery"));
        assertEquals(3, sheet.singleGroupAdapter.getItemCount());
    }

    @Test
    public void dragInTheListPutsTheAppBehindTheRowAbove() {
        setSwitch("single_group_grid", false);
        List<IHomeTabApp> all = apps("a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p");
        open(moreOf(all));
        sheet.setEditMode(true);
        settle();
        // Scrolling to position 10 lays out the rows of o and p, so that cell() can find them.
        sheet.appsRecyclerView.scrollToPosition(10);
        settle();

        cell("o").performLongClick();
        View.OnDragListener listener = sheet.gridAdapter.dragListener;
        View p = cell("p");
        // The drop point is 2 px below p's row, so the row above it is p and o is placed behind
        // it. The assertion expects the list to read n, p, o at indexes 8 to 10.
        drag(listener, DragEvent.ACTION_DRAG_LOCATION, 10, p.getBottom() + 2, all.get(14), true);
        drag(listener, DragEvent.ACTION_DROP, 10, p.getBottom() + 2, all.get(14), true);
        drag(listener, DragEvent.ACTION_DRAG_ENDED, 0, 0, all.get(14), true);
        assertEquals(Arrays.asList("n", "p", "o"), ids(AppTabManager.getInstance().getMoreSeatApps()).subList(8, 11));
    }

    @Test
    public void aDragDroppedElsewhereRestoresTheList() {
        open(apps("a", "b", "c"));
        sheet.setEditMode(true);
        settle();
        cell("a").performLongClick();
        // During a drag, the held app's slot at position 0 reports view type 2.
        assertEquals(2, sheet.singleGroupAdapter.getItemViewType(0));
        // A drag that ends with the result false, and with no drop, must put the items back in
        // their first order.
        drag(sheet.singleGroupAdapter.dragListener, DragEvent.ACTION_DRAG_ENDED, 0, 0, null, false);
        assertEquals(Arrays.asList("a", "b", "c"), ids(appsOf(sheet.singleGroupAdapter)));
    }

    @Test
    public void longPressOnANonstandardAppRemovesItFromTheBar() {
        BaseHomeTabApp app = app("tab2_todo", null);
        // The long press opens a ListPopupWindow for this app type, and the content view gains one
        // child while it shows. The first menu item hides the app in TabAppService, closes the
        // menu and removes that child.
        app.tabInfo.appType = "nonstandard";
        open(Arrays.asList(app));
        ViewGroup content = activity.findViewById(android.R.id.content);
        int children = content.getChildCount();

        cell("tab2_todo").performLongClick();
        ListPopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        assertTrue(menu.isShowing());
        assertEquals(children + 1, content.getChildCount());
        menu.performItemClick(0);
        assertTrue(TabAppService.getInstance().isAppHidden("tab2_todo"));
        assertFalse(menu.isShowing());
        assertEquals(children, content.getChildCount());
    }

    @Test
    public void settingsOpenTheNavigationBarSettingsPage() {
        open(apps("a", "b"));
        // The settings entry starts an ACTION_VIEW intent that resolves to the navigation bar
        // settings activity. The sheet is expected to hide once the looper settles.
        sheet.gridSettingView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://qr.app.example/setting/navigation_bar_setting.html", intent.getDataString());
        assertEquals("com.alibaba.android.rimet.biz.NavigationBarSettingActivity",
                activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        settle();
        assertFalse(sheet.isShowing());
    }

    @Test
    public void theGuideShowsOnTheFirstOpeningOnly() {
        // The guide is due before the first opening, and opening it clears that flag. Its close
        // button hides the popup's content.
        assertTrue(sheet.shouldShowGuide());
        open(apps("a", "b"));
        assertFalse(sheet.shouldShowGuide());
        assertNotNull(sheet.guidePopup);
        View close = sheet.guidePopup.getContentView().findViewById(R.id.home_custom_layout_guide_close);
        assertTrue(close.isShown());
        close.performClick();
        assertFalse(close.isShown());

        // Clearing the field shows that a second show() builds no new guide popup.
        sheet.guidePopup = null;
        sheet.hide();
        settle();
        sheet.show();
        settle();
        assertNull(sheet.guidePopup);
    }

    @Test
    public void eachOpeningReportsTheShownAppsOnce() {
        List<IHomeTabApp> apps = apps("a", "b");
        open(apps);
        // Exposure is logged once per opening, so a second show adds one more log entry for a
        // rather than repeating it.
        assertEquals(1, exposures("a"));
        sheet.hide();
        settle();
        open(apps);
        assertEquals(2, exposures("a"));
    }

    @Test
    public void draggingTheSheetDownHidesIt() {
        List<String> hidden = new ArrayList<>();
        // A second group is added so that the sheet uses its draggable grouped mode. Dragging down
        // 300 px, from y 100 to y 400, then releasing should hide the sheet and call the hide
        // listener exactly once.
        sheet.setMoreHideListener(() -> hidden.add("hidden"));
        List<IHomeTabApp> apps = apps("a");
        apps.add(app("s", "student"));
        open(apps);
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_MOVE, 400);
        settle();
        touch(MotionEvent.ACTION_UP, 400);
        settle();
        assertFalse(sheet.isShowing());
        assertEquals(Arrays.asList("hidden"), hidden);
    }

    private void touch(int action, float y) {
        // Each event uses the current time as both its down time and event time, with x fixed at
        // 10 and no meta state.
        long now = SystemClock.uptimeMillis();
        sheet.onTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    private static int exposures(String appId) {
        int count = 0;
        // Counts only the messages under the ClickTracker tag that exactly match the exposure text
        // for this appId.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ClickTracker")) {
            if (item.msg.equals("tab_app_exposure {appId=" + appId + "}")) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the apps in the adapter's current item order, which is used to check that a
     * cancelled drag restores the list.
     */
    private static List<IHomeTabApp> appsOf(HomeMoreSingleGroupGridAdapter adapter) {
        List<IHomeTabApp> apps = new ArrayList<>();
        for (HomeMoreSingleGroupGridAdapter.GridItem item : adapter.items) {
            apps.add(item.app);
        }
        return apps;
    }

    private static List<String> ids(List<IHomeTabApp> apps) {
        List<String> ids = new ArrayList<>();
        for (IHomeTabApp app : apps) {
            ids.add(app.getAppId());
        }
        return ids;
    }
}
