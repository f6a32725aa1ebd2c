/*
 * Manages a home bottom navigation bar: it splits apps into the primary tab slots and an overflow
 * "more" sheet, hands both lists to a FernTabSeatAppView and TabAppCache, and routes app clicks to
 * an outside listener. refresh is the entry point for new data. When org navigation is on, refresh
 * keeps the raw seat lists and lets AppTabManager compute the split, which applyTabLists reads
 * back. Otherwise layoutTabs splits the apps locally by order and seat type. init supplies the
 * context and container and registers the setting listener. setOnAppClickListener and setMoreSheet
 * can be called in either order, and onDestroy unregisters listeners and empties every list.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.settings.service.AllOrgSettingChangeListener;
import com.alibaba.android.dingtalkbase.widgets.views.drag.DtViewGroupDragHelper;
import com.alibaba.android.rimet.biz.home.v2.preload.HomeLayoutPreload;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.tab.edit.IFernTabEditCallback;
import com.alibaba.android.rimet.tab.widgetv2.HomeAppContainerView;
import com.alibaba.android.rimet.tab.widgetv2.OnTabAppClickListener;
import com.alibaba.android.rimet.tab.widgetv2.custom.views.FernMoreAppButton;
import com.alibaba.android.rimet.tab.widgetv2.custom.views.FernTabSeatAppView;
import com.alibaba.android.rimet.tab.widgetv2.home.HomeMoreBottomSheet;
import com.alibaba.android.rimet.tab.widgetv2.tabview.IHomeAppTab;
import com.alibaba.android.rimet.tab.widgetv2.tabview.IHomeAppTabTheme;
import com.alibaba.dingtalk.global.base.GlobalInterface;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FernHomeAppTab implements IHomeAppTab {
    public Context context;
    public HomeAppContainerView container;
    public FernTabSeatAppView seatAppView;
    /**
     * Apps shown in the tab slots, with their overflow in moreApps. Both are emptied and refilled
     * in place by applyTabLists and layoutTabs, so the same list objects are handed to TabAppCache
     * and the seat view.
     */
    public final List<IHomeTabApp> primaryApps = new ArrayList<>();
    public final List<IHomeTabApp> moreApps = new ArrayList<>();
    /**
     * Raw tab and more-seat inputs from the last org-navigation refresh. selectOrRefreshApp
     * rebuilds the bar from these without needing new data.
     */
    public final List<IHomeTabApp> seatPrimaryApps = new ArrayList<>();
    public final List<IHomeTabApp> seatMoreApps = new ArrayList<>();
    public HomeTabAppData tabData;
    /**
     * Gates every wrapped click callback. setEnable writes it, and enableRunnable sets it back to
     * true 800 ms later.
     */
    public boolean enabled = true;
    public HomeMoreBottomSheet moreSheet;
    public View moreView;
    public View editView;

    public OnTabAppClickListener clickListener;
    public OnTabAppClickListener externalClickListener;
    public AllOrgSettingChangeListener settingChangeListener;
    /**
     * Set by onDestroy and cleared by init. The posted setting runnable checks it so a destroyed
     * tab ignores late updates.
     */
    public boolean destroyed;

    // Re-enables click handling after the delay posted by setEnable().
    public final Runnable enableRunnable = new Runnable() {
        @Override
        public void run() {
            setEnabledFlag(FernHomeAppTab.this, true);
        }
    };
    public final TabEditHelper editHelper = new TabEditHelper();

    /**
     * Returns true only when a non-null app in primaryApps or moreApps has this id, searching
     * primaryApps first. The match is selected without animation. An empty or null id returns
     * false straight away.
     */
    public boolean selectAppIfPresent(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        for (IHomeTabApp app : primaryApps) {
            if (app != null && TextUtils.equals(id, app.getAppId())) {
                selectApp(id, false);
                return true;
            }
        }
        for (IHomeTabApp app : moreApps) {
            if (app != null && TextUtils.equals(id, app.getAppId())) {
                selectApp(id, false);
                return true;
            }
        }
        return false;
    }

    /**
     * moreSheet must be non-null, because shouldShowGuide is called on it without a check. The
     * click and hide listeners are only attached if setOnAppClickListener has already built
     * clickListener; if not, that method attaches them later.
     */
    public void setMoreSheet(HomeMoreBottomSheet moreSheet) {
        this.moreSheet = moreSheet;
        FernMoreAppButton moreAppButton = this.seatAppView.getMoreAppButton();
        if (moreAppButton != null) {
            moreAppButton.setCustomLayoutGuideDotVisible(this.moreSheet.shouldShowGuide());
        }
        if (clickListener != null) {
            moreSheet.setTabAppClickListener(clickListener);
            moreSheet.setMoreHideListener(new HomeMoreBottomSheet.IMoreHideListener() {
                @Override
                public void onHide() {
                    getSeatAppView(FernHomeAppTab.this).onMoreHidden();
                }
            });
        }
    }

    @Override
    public void hide() {
        // The edit helper is dismissed together with the views.
        ViewVisibilityUtils.setVisibility(moreView, View.GONE);
        ViewVisibilityUtils.setVisibility(moreSheet, View.GONE);
        editHelper.dismiss();
    }

    /**
     * Instance initializers run before this body, so editCallback is already non-null here. It is
     * registered only when org navigation or tab editing is on, while onDestroy removes it
     * unconditionally.
     */
    public FernHomeAppTab(@NonNull FernTabSeatAppView tabView) {
        this.seatAppView = tabView;
        if (ContactInterface.getInstance().isOrgNavigationEnabled() || AbTestSwitch.isTabEditEnabled()) {
            AppTabManager.getInstance().addEditCallback(editCallback);
        }
    }

    @Override
    public void init(@NonNull Context context, @NonNull HomeAppContainerView container, @Nullable HomeLayoutPreload preload) {
        // Clearing destroyed lets a tab initialised again after onDestroy accept posted setting
        // changes. getTabTheme returns null, so applyTheme always receives null.
        this.container = container;
        this.context = context;
        this.destroyed = false;
        this.registerSettingListener();
        this.seatAppView.applyTheme(this.getTabTheme());
        container.setEnableMultiDrag(true);
    }

    public final void clearSeatLists() {
        this.seatPrimaryApps.clear();
        this.seatMoreApps.clear();
    }

    /**
     * Consumes the back press only while the more sheet is showing. The seat view is told the
     * sheet closed so it can update its own state.
     */
    @Override
    public boolean onBackPressed() {
        if (this.moreSheet != null && this.moreSheet.isShowing()) {
            this.moreSheet.hide();
            seatAppView.onMoreHidden();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        this.destroyed = true;
        // Nulling the field after removal lets a later init register a fresh listener, because
        // registerSettingListener skips when the field is set.
        if (this.settingChangeListener != null) {
            AppTabManager.getInstance().removeSettingChangeListener(this.settingChangeListener);
            this.settingChangeListener = null;
        }
        tabData = null;
        this.primaryApps.clear();
        this.moreApps.clear();
        this.clearSeatLists();
        // The shared cache is wiped only when this switch is on. Otherwise the cached lists
        // outlive the tab.
        if (AbTestSwitch.shouldClearTabCacheOnDestroy()) {
            TabAppCache.getInstance().clear();
            TabAppCache.getInstance().setTabApps(null);
            TabAppCache.getInstance().setMoreApps(null);
        }
        AppTabManager.getInstance().removeEditCallback(this.editCallback);
    }

    /**
     * Returns false for an empty id or an empty list, and skips null entries.
     */
    public final boolean containsAppId(List<IHomeTabApp> apps, String id) {
        if (TextUtils.isEmpty(id) || ListUtils.isEmpty(apps)) {
            return false;
        }
        for (IHomeTabApp app : apps) {
            if (app != null && TextUtils.equals(id, app.getAppId())) {
                return true;
            }
        }
        return false;
    }

    public final boolean isInSeatLists(String id) {
        return containsAppId(this.seatPrimaryApps, id) || containsAppId(this.seatMoreApps, id);
    }

    /**
     * Same close-and-notify step as onBackPressed, without a result. The wrapped click listener
     * calls it before forwarding ordinary clicks.
     */
    public final void dismissMoreSheet() {
        if (this.moreSheet != null && this.moreSheet.isShowing()) {
            this.moreSheet.hide();
            seatAppView.onMoreHidden();
        }
    }

    @Override
    public void refresh(HomeTabAppData tabData, List<IHomeTabApp> apps) {
        this.tabData = tabData;
        TabAppCache.getInstance().setTabData(this.tabData);

        // Defaults to an empty list so storeSeatLists and updateTabAppsWithSeats get a non-null
        // list when tabData or its seat data is missing.
        List<IHomeTabApp> seats = Collections.emptyList();
        if (ContactInterface.getInstance().isOrgNavigationEnabled()) {
            if (tabData != null && tabData.getSeatData() != null) {
                seats = tabData.getSeatData().getMoreSeatApps();
            }
            this.storeSeatLists(apps, seats);
            // In local sort mode the stored lists are laid out through resetSelection, which calls
            // selectOrRefreshApp with no id. That merges seatPrimaryApps and seatMoreApps and runs
            // layoutTabs, but only when tabData belongs to the current org.
            if (this.isLocalSortMode(tabData)) {
                resetSelection();
                return;
            }
            // If both inputs are empty, the bar keeps its current layout.
            if (ListUtil.isNullOrEmpty(apps) && ListUtils.isEmpty(seats)) {
                return;
            }
        } else {
            if (ListUtil.isNullOrEmpty(apps)) {
                return;
            }
        }

        // Local layout is used when org navigation is off and either tab editing is off or the
        // data is personal. For example, with org navigation off, tab editing on and non-personal
        // data, the else branch runs and AppTabManager.updateTabApps computes the split.
        if (!ContactInterface.getInstance().isOrgNavigationEnabled() && (!AbTestSwitch.isTabEditEnabled() || (tabData != null && tabData.isPersonal()))) {
            this.layoutTabs(tabData, apps);
        } else {
            // The data's org id is used when it is positive or the data is personal. For example,
            // orgId 0 on non-personal data falls back to the current org id.
            long orgId = tabData != null && (tabData.getOrgId() > 0L || tabData.isPersonal()) ? tabData.getOrgId() : ContactInterface.getInstance().getCurrentOrgId();
            if (ContactInterface.getInstance().isOrgNavigationEnabled()) {
                AppTabManager.getInstance().updateTabAppsWithSeats(orgId, apps, seats);
            } else {
                AppTabManager.getInstance().updateTabApps(orgId, apps);
            }
            // Reads back the split the manager just computed.
            applyTabLists();
        }
    }

    public final boolean isInTabLists(String id) {
        return containsAppId(this.primaryApps, id) || containsAppId(this.moreApps, id);
    }

    @Override
    public void selectApp(String appId, boolean withAnim) {
        seatAppView.selectApp(appId, withAnim);
        // Keeps the sheet's current id, once a sheet is attached, in step with the seat view's
        // selection.
        if (moreSheet != null) {
            moreSheet.setCurrentAppId(appId);
        }
    }

    @Override
    public void setEnable(boolean enable) {
        this.enabled = enable;
        MainHandler.getHandler().removeCallbacks(enableRunnable);
        MainHandler.getHandler().postDelayed(enableRunnable, 800);
    }

    @Override
    public void setOnAppClickListener(OnTabAppClickListener listener) {
        externalClickListener = listener;
        // Wraps the outside listener so each click is ignored while disabled, and the more sheet
        // is closed before the event is forwarded. The outside listener may be null, in which case
        // only the sheet handling happens.
        clickListener = new OnTabAppClickListener() {
            @Override
            public void onClick(String appId) {
                if (!isEnabled(FernHomeAppTab.this)) {
                    return;
                }
                // This reserved id belongs to the mock "more" seat and toggles the sheet instead
                // of being forwarded. The sheet is rebound to the current moreApps before
                // toggling. It must already be attached, because getMoreSheet is used here without
                // a null check.
                if ("edit_mock_more_seat_app_id".equals(appId)) {
                    getEditHelper(FernHomeAppTab.this).dismiss();
                    DoraemonUT.uploadClickPropsWithSpmD(null, "navigation_bar_more", null, "navigation_bar_more");
                    getMoreSheet(FernHomeAppTab.this).bindTabData(getTabData(FernHomeAppTab.this), getMoreApps(FernHomeAppTab.this));
                    HomeMoreBottomSheet sheet = getMoreSheet(FernHomeAppTab.this);
                    if (sheet.isShowing()) {
                        sheet.hide();
                        getSeatAppView(FernHomeAppTab.this).onMoreHidden();
                    } else {
                        // On opening, the guide dot is hidden and the mock seat is highlighted, so
                        // the bar shows "more" as the active seat.
                        sheet.show();
                        FernMoreAppButton moreAppButton = getSeatAppView(FernHomeAppTab.this).getMoreAppButton();
                        if (moreAppButton != null) {
                            moreAppButton.setCustomLayoutGuideDotVisible(false);
                        }
                        getSeatAppView(FernHomeAppTab.this).highlightApp("edit_mock_more_seat_app_id");
                    }
                    return;
                }

                dismissMore(FernHomeAppTab.this);
                if (listener != null) {
                    listener.onClick(appId);
                }
            }

            @Override
            public void onDoubleClick(String appId) {
                if (!isEnabled(FernHomeAppTab.this)) {
                    return;
                }
                dismissMore(FernHomeAppTab.this);
                if (listener != null) {
                    listener.onDoubleClick(appId);
                }
            }

            @Override
            public void onLongPress(String appId) {
                if (!isEnabled(FernHomeAppTab.this)) {
                    return;
                }
                dismissMore(FernHomeAppTab.this);
                if (listener != null) {
                    listener.onLongPress(appId);
                }
            }

            @Override
            public void onLongPress(View view, String appId) {
                // Routes through the one-argument version so the enable gate and sheet dismissal
                // are applied once.
                this.onLongPress(appId);
            }
        };
        // If the sheet is attached later, setMoreSheet installs both listeners.
        if (moreSheet != null) {
            moreSheet.setTabAppClickListener(clickListener);
            moreSheet.setMoreHideListener(new HomeMoreBottomSheet.IMoreHideListener() {
                @Override
                public void onHide() {
                    getSeatAppView(FernHomeAppTab.this).onMoreHidden();
                }
            });
        }
        // The seat view always gets the wrapped listener, never the outside one.
        seatAppView.setTabAppClickListener(clickListener);
    }

    /**
     * Acts only while the sheet is showing. An empty moreApps closes the sheet, because there is
     * nothing left to list; otherwise the sheet is rebound to the new overflow.
     */
    public final void refreshMoreSheet() {
        if (this.moreSheet == null) {
            return;
        }
        if (!this.moreSheet.isShowing()) {
            return;
        }
        if (this.moreApps.isEmpty()) {
            this.moreSheet.hide();
            seatAppView.onMoreHidden();
        } else {
            this.moreSheet.bindTabData(this.tabData, this.moreApps);
        }
    }

    public boolean selectOrRefreshApp(@Nullable String appId, boolean withAnim) {
        // Works only with org navigation on and tabData for the current org. Otherwise it returns
        // false and changes nothing.
        if (!ContactInterface.getInstance().isOrgNavigationEnabled() || this.tabData == null || this.tabData.getOrgId() != CommonUtils.getCurrentOrgId()) {
            return false;
        }
        AppTabManager tabManager = AppTabManager.getInstance();
        if (!TextUtils.isEmpty(appId)) {
            // An id that was not in the last stored input cannot be placed, so false is returned.
            if (!isInSeatLists(appId)) {
                return false;
            }
            boolean reset = tabManager.refreshAppSeat(appId, withAnim);
            // When the app's presence in the displayed lists equals the flag returned by
            // refreshAppSeat, no relayout happens. For example, an app already in primaryApps with
            // the flag true returns here, while the same app with the flag false falls through to
            // a rebuild.
            if (isInTabLists(appId) == reset) {
                return true;
            }
        }

        if (isLocalSortMode(this.tabData)) {
            // Local sort mode rebuilds from the stored inputs merged by the manager and lays them
            // out locally.
            List<IHomeTabApp> apps = tabManager.mergeTabApps(this.tabData.getOrgId(), this.seatPrimaryApps, this.seatMoreApps);
            this.layoutTabs(this.tabData, apps);
            return true;
        }
        // Without stored input there is nothing to rebuild from.
        if (ListUtil.isNullOrEmpty(this.seatPrimaryApps) && ListUtils.isEmpty(this.seatMoreApps)) {
            return false;
        }
        tabManager.updateTabAppsWithSeats(this.tabData.getOrgId(), this.seatPrimaryApps, this.seatMoreApps);
        applyTabLists();
        return true;
    }

    public final void applyTabLists() {
        // Takes the split computed by AppTabManager rather than splitting locally, then pushes it
        // to the cache and the seat view.
        this.primaryApps.clear();
        this.primaryApps.addAll(AppTabManager.getInstance().getTabSeatApps());
        this.moreApps.clear();
        this.moreApps.addAll(AppTabManager.getInstance().getMoreSeatApps());

        TabAppCache.getInstance().setTabApps(this.primaryApps);
        TabAppCache.getInstance().setMoreApps(this.moreApps);
        if (!ListUtils.isEmpty(moreApps)) {
            AppLogger.info("home_tab", "", "CustomHomeAppTab refresh show more tab");
        } else {
            AppLogger.info("home_tab", "", "CustomHomeAppTab refresh not show more tab");
        }

        seatAppView.setApps(this.primaryApps, this.moreApps);
        FernMoreAppButton moreBtn = seatAppView.getMoreAppButton();
        // The guide dot is refreshed only once both the button and the sheet exist.
        if (moreBtn != null && this.moreSheet != null) {
            moreBtn.setCustomLayoutGuideDotVisible(this.moreSheet.shouldShowGuide());
        }

        // With org navigation, an open sheet may be closed when the overflow is empty. Without it,
        // an open sheet is only rebound, even to an empty list.
        if (ContactInterface.getInstance().isOrgNavigationEnabled()) {
            this.refreshMoreSheet();
        } else if (this.moreSheet != null && this.moreSheet.isShowing()) {
            this.moreSheet.bindTabData(this.tabData, this.moreApps);
        }
    }

    public final void registerSettingListener() {
        // Registers only with org navigation on and only once. The non-null field also blocks a
        // second registration.
        if (!ContactInterface.getInstance().isOrgNavigationEnabled() || this.settingChangeListener != null) {
            return;
        }
        final AppTabManager manager = AppTabManager.getInstance();
        this.settingChangeListener = new AllOrgSettingChangeListener() {
            @Override
            public void onSettingChanged(long orgId, String key, boolean value) {
                // Changes for other orgs are ignored before posting. The runnable repeats the org
                // check, because the current org can change before it runs.
                if (!manager.isCurrentOrg(orgId)) {
                    return;
                }
                AppLogger.info("home_tab", "FernHomeAppTab", "navigation setting changed, key=" + key + ", value=" + value);
                // The container update is posted to the main handler, so applySetting runs on the
                // main thread.
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Skip once the tab is destroyed, the activity is gone or the org switched meanwhile.
                        Activity activity = DensityUtil.getActivity(getContext(FernHomeAppTab.this));
                        if (isDestroyed(FernHomeAppTab.this) || !DensityUtil.isActivityAlive(activity) || !manager.isCurrentOrg(orgId) || getContainer(FernHomeAppTab.this) == null) {
                            return;
                        }
                        getContainer(FernHomeAppTab.this).applySetting(key, value);
                    }
                });
            }
        };
        manager.addSettingChangeListener(this.settingChangeListener);
    }

    public final void layoutTabs(HomeTabAppData tabData, List<IHomeTabApp> apps) {
        // Sorts the caller's list in place, ascending by the numeric value of getOrder. Pairs
        // containing null compare as equal.
        Collections.sort(apps, new Comparator<IHomeTabApp>() {
            @Override
            public int compare(IHomeTabApp first, IHomeTabApp second) {
                if (first != null && second != null) {
                    return NumberUtils.toInt(first.getOrder()) - NumberUtils.toInt(second.getOrder());
                }
                return 0;
            }
        });
        List<IHomeTabApp> tabs = new ArrayList<>();
        List<IHomeTabApp> more = new ArrayList<>();
        boolean isFixed = GlobalInterface.Companion.getInstance().isFixedTabCount();
        for (IHomeTabApp app : apps) {
            if (app == null || app.getTabButtonStyle() == null) {
                continue;
            }
            // The limit is the mode's maximum, plus one when an extra slot exists, and it is
            // forced to 6 when the tab count is fixed. For example, a maximum of 4 with an extra
            // slot gives 5.
            int limit = TabModeUtil.getMaxTabCount();
            if (CommonUtils.hasExtraTabSlot()) {
                ++limit;
            }
            if (isFixed) {
                limit = 6;
            }

            // Tab apps beyond the limit overflow into the "more" sheet.
            boolean over = tabs.size() >= limit;
            // Once tabs holds limit apps, later "tab" apps go to more: with a limit of 4 and six
            // "tab" apps, 4 become tabs and 2 overflow. "more" apps are kept only with a container
            // app id. Apps of any other seat type, null apps and apps with a null button style are
            // dropped.
            if (!over && "tab".equals(app.getSeatType())) {
                tabs.add(app);
            } else if (over && "tab".equals(app.getSeatType())) {
                more.add(app);
            } else if ("more".equals(app.getSeatType()) && !TextUtils.isEmpty(app.getContainerAppId())) {
                more.add(app);
            }
        }

        this.primaryApps.clear();
        this.primaryApps.addAll(tabs);
        this.moreApps.clear();
        this.moreApps.addAll(more);

        TabAppCache.getInstance().setTabApps(this.primaryApps);
        TabAppCache.getInstance().setMoreApps(this.moreApps);
        seatAppView.setApps(this.primaryApps, this.moreApps);
        // The sheet is synced the same way as in applyTabLists, except that the tabData argument
        // is bound instead of the field.
        if (ContactInterface.getInstance().isOrgNavigationEnabled()) {
            this.refreshMoreSheet();
        } else if (this.moreSheet != null && this.moreSheet.isShowing()) {
            this.moreSheet.bindTabData(tabData, this.moreApps);
        }
    }

    /**
     * Replaces both stored lists with copies of the inputs. A null input leaves that list empty.
     */
    public final void storeSeatLists(List<IHomeTabApp> tabApps, List<IHomeTabApp> more) {
        this.seatPrimaryApps.clear();
        if (tabApps != null) {
            this.seatPrimaryApps.addAll(tabApps);
        }
        this.seatMoreApps.clear();
        if (more != null) {
            this.seatMoreApps.addAll(more);
        }
    }

    /**
     * Registered with AppTabManager by the constructor. Edit mode shows or hides editView, when
     * one is set, and switches the seat view's edit mode.
     */
    public IFernTabEditCallback editCallback = new IFernTabEditCallback() {
        @Override
        public void onEnterEditStatus() {
            if (editView != null) {
                editView.setVisibility(View.VISIBLE);
            }
            seatAppView.setEditMode(true);
        }

        @Override
        public void onExitEditStatus() {
            if (editView != null) {
                editView.setVisibility(View.GONE);
            }
            seatAppView.setEditMode(false);
        }

        @Override
        public void onTabStatusChange() {
            // Local sort mode rebuilds from the stored seat lists. Otherwise the manager's current
            // split is reloaded and the seat view's own selected id is selected again, so the
            // selection survives setApps.
            if (isLocalSortMode(FernHomeAppTab.this, getTabData(FernHomeAppTab.this))) {
                resetSelection();
            } else {
                reloadTabs(FernHomeAppTab.this);
                selectApp(seatAppView.getSelectAppId(), false);
            }
        }
    };

    public void setEditView(View editView) {
        this.editView = editView;
    }

    public void setMoreView(View moreView) {
        this.moreView = moreView;
    }

    public final boolean isLocalSortMode(HomeTabAppData data) {
        return AppTabManager.getInstance().isLocalSortMode(data);
    }

    @Override
    public AppIndicator findAppIndicator(String id) {
        return seatAppView.findAppIndicator(id);
    }

    @Override
    public View getAppTabView(String id) {
        return seatAppView.getAppTabView(id);
    }

    @Override
    public int getDefaultHeightInPx() {
        // The bar height in pixels comes from a dimension resource and so needs the context set by
        // init.
        return ColorResolver.getDimensionPixelSize(context, R.dimen.ferns_home_tab_container_height);
    }

    @Override
    public DtViewGroupDragHelper.OnCaptureListener getDragListener() {
        // Each call returns a new listener that intercepts every capture, whatever the drag
        // direction or touch area.
        return new DrawerListener() {
            @Override
            public boolean onInterceptCapture(int dragDirection, int touchAreaFlag) {
                return true;
            }
        };
    }

    @Override
    public String getFirstTabSeatAppId() {
        return null;
    }

    @Override
    public IHomeAppTabTheme getTabTheme() {
        return null;
    }

    @Override
    public View getView() {
        // Returns moreView, the same view that show makes visible and hide makes gone.
        return moreView;
    }

    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public void show() {
        ViewVisibilityUtils.setVisibility(moreView, View.VISIBLE);
    }

    public void resetSelection() {
        // A null id skips the seat lookup, so this only rebuilds the bar from the stored seat
        // lists.
        selectOrRefreshApp(null, false);
    }

    /**
     * These static helpers take the tab explicitly. The anonymous listeners above reach the tab's
     * state through them rather than through fields.
     */
    public static boolean isEnabled(FernHomeAppTab tab) {
        return tab.enabled;
    }

    /**
     * Returns the value it just stored. enableRunnable uses it to re-enable clicks.
     */
    public static boolean setEnabledFlag(FernHomeAppTab tab, boolean enabled) {
        tab.enabled = enabled;
        return enabled;
    }

    public static Context getContext(FernHomeAppTab tab) {
        return tab.context;
    }

    public static boolean isLocalSortMode(FernHomeAppTab tab, HomeTabAppData data) {
        return tab.isLocalSortMode(data);
    }

    /**
     * Refills the displayed lists from AppTabManager and redraws through applyTabLists.
     */
    public static void reloadTabs(FernHomeAppTab tab) {
        tab.applyTabLists();
    }

    public static View getEditView(FernHomeAppTab tab) {
        return tab.editView;
    }

    public static boolean isDestroyed(FernHomeAppTab tab) {
        return tab.destroyed;
    }

    public static HomeAppContainerView getContainer(FernHomeAppTab tab) {
        return tab.container;
    }

    public static TabEditHelper getEditHelper(FernHomeAppTab tab) {
        return tab.editHelper;
    }

    public static HomeTabAppData getTabData(FernHomeAppTab tab) {
        return tab.tabData;
    }

    public static List<IHomeTabApp> getMoreApps(FernHomeAppTab tab) {
        return tab.moreApps;
    }

    public static HomeMoreBottomSheet getMoreSheet(FernHomeAppTab tab) {
        return tab.moreSheet;
    }

    public static FernTabSeatAppView getSeatAppView(FernHomeAppTab tab) {
        return tab.seatAppView;
    }

    /**
     * Closes the sheet only when it is attached and showing, and notifies the seat view.
     */
    public static void dismissMore(FernHomeAppTab tab) {
        tab.dismissMoreSheet();
    }
}
