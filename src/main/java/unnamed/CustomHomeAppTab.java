/*
 * Builds the home screen's custom bottom tab bar: a row of seat apps, a "more" drawer created on
 * first use and an edit panel created from the drawer. refresh sorts the incoming apps by order,
 * splits them into seat and more lists, stores them here and in TabAppManager, and pushes them to
 * the views. The edit panel saves through TabAppService using the current seat list. init must run
 * first, since refresh, setOnAppClickListener and selectApp dereference seatView without a check.
 * onDestroy drops data and views and unregisters from TabAppCustomObserver.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.widgets.views.drag.DtViewGroupDragHelper;
import com.alibaba.android.rimet.biz.home.v2.preload.HomeLayoutPreload;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.tab.widgetv2.HomeAppContainerView;
import com.alibaba.android.rimet.tab.widgetv2.OnTabAppClickListener;
import com.alibaba.android.rimet.tab.widgetv2.custom.TabAppCustomObserver;
import com.alibaba.android.rimet.tab.widgetv2.custom.views.MoreSeatAppView;
import com.alibaba.android.rimet.tab.widgetv2.custom.views.TabAppEditView;
import com.alibaba.android.rimet.tab.widgetv2.custom.views.TabSeatAppViewV2;
import com.alibaba.android.rimet.tab.widgetv2.tabview.IHomeAppTab;
import com.alibaba.android.rimet.tab.widgetv2.tabview.IHomeAppTabTheme;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CustomHomeAppTab implements IHomeAppTab, TabAppCustomObserver.OnTabAppCustomChangeListener {
    public TabSeatAppViewV2 seatView; //tab栏位按键
    public MoreSeatAppView moreView;
    public TabAppEditView editView;


    /**
     * Both lists are final; refresh clears and refills them instead of reassigning, and onDestroy
     * empties them.
     */
    public final List<IHomeTabApp> seatApps = new ArrayList<>();
    public final List<IHomeTabApp> moreApps = new ArrayList<>();
    public Context context;
    public HomeAppContainerView container;
    public HomeTabAppData tabData;
    public OnTabAppClickListener clickListener;
    /**
     * Gate checked by every tap handler; setEnable writes it and enableRunnable sets it back to
     * true.
     */
    public boolean enabled = true;
    /**
     * One shared instance, so setEnable can cancel a pending re-enable with removeCallbacks before
     * posting a new one.
     */
    public final Runnable enableRunnable = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    @Override
    public AppIndicator findAppIndicator(String appId) {
        // Before init there is no seat row, so callers get null instead of an exception.
        if (seatView == null) {
            return null;
        }

        return seatView.getAppIndicator(appId);
    }

    @Override
    public View getAppTabView(String appId) {
        if (seatView == null) {
            return null;
        }

        return seatView.getAppView(appId);
    }

    @Override
    public void hide() {
        ViewVisibilityUtils.setVisibility(seatView, View.GONE);
        ViewVisibilityUtils.setVisibility(moreView, View.GONE);
    }

    /**
     * Registration makes this object receive onMoreTabHideOrShow; onDestroy undoes it.
     * getTabTheme() returns null here, so the seat row gets a null theme.
     */
    @Override
    public void init(@NonNull Context context, @NonNull HomeAppContainerView container, @Nullable HomeLayoutPreload layoutPreload) {
        this.context = context;
        this.container = container;
        seatView = new TabSeatAppViewV2(context);
        seatView.setTabTheme(getTabTheme());
        seatView.setLayoutPreload(layoutPreload);
        container.setEnableMultiDrag(true);
        TabAppCustomObserver.getInstance().register(this);
    }

    @Override
    public boolean isOpen() {
        // && binds tighter than ||, so this is true when either the drawer is open or the edit
        // panel is showing.
        return moreView != null && moreView.isDrawerOpened() || editView != null && editView.isShowing();
    }

    public final void hideMoreView() {
        if (moreView != null && moreView.isDrawerOpened()) {
            moreView.closeDrawer();
        }
    }

    /**
     * Idempotent: a second call keeps the existing drawer, so the click listener passed at
     * creation is not refreshed later.
     */
    public final void createMoreView() {
        if (moreView != null) {
            return;
        }

        moreView = new MoreSeatAppView(context);
        moreView.bindDrawer(container, new DrawerListener() {
            @Override
            public void onDrawerClosed() {
                // Clears the highlight that the "more" seat got when the drawer opened.
                seatView.resetSelection();
            }
        });
        // A tap in the drawer goes the seats' way: it closes the drawer and reaches the caller.
        moreView.setTabAppClickListener(seatView.getTabAppClickListener());
        moreView.setOnEditTabAppClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoraemonUT.uploadClickPropsWithSpmD(v, "navigation_bar_edit", null, "navigation_bar_edit");
                if (editView == null) {
                    createEditView();
                }

                // Stays null when tabData or its config is missing; the edit panel is then shown
                // without a config app list.
                List<IHomeTabApp> appList = null;
                if (tabData != null && tabData.getConfig() != null) {
                    appList = tabData.getConfig().getAppList();
                }
                editView.show(tabData, moreApps, appList);
                editView.notifyChanged();
            }
        });

        // Keeps the seat row above the newly added drawer in the container's drawing order.
        seatView.bringToFront();
    }

    @Override
    public boolean onBackPressed() {
        // Closes the innermost layer first: the edit panel, then the drawer; returns false only
        // when neither is open, so the back press passes on.
        if (editView != null && editView.isShowing()) {
            editView.close();
            return true;
        }

        if (moreView != null && moreView.isDrawerOpened()) {
            moreView.closeDrawer();
            return true;
        }

        return false;
    }

    @Override
    public void onDestroy() {
        tabData = null;
        seatApps.clear();
        moreApps.clear();
        // TabAppManager's shared state is reset only when AbTestSwitch is enabled; otherwise it
        // keeps the last published lists.
        if (AbTestSwitch.isEnabled()) {
            TabAppManager.getInstance().reset();
            TabAppManager.getInstance().setSeatApps(null);
            TabAppManager.getInstance().setMoreApps(null);
        }
        container.removeView(moreView);
        container.removeView(editView);
        moreView = null;
        editView = null;
        TabAppCustomObserver.getInstance().unregister(this);
    }

    @Override
    public void onMoreTabHideOrShow(boolean showMoreTab) {
        // Only hiding the more tab needs work; showing it is a no-op.
        if (showMoreTab) {
            return;
        }

        // While the edit panel is showing, the drawer is closed only after the current drag
        // finishes, not at once.
        if (editView != null && editView.isShowing()) {
            editView.setDragListener(new DtViewGroupDragHelper.OnDragEventListenerV2() {
                @Override
                public void onDragFinished() {
                    if (moreView != null && moreView.isDrawerOpened()) {
                        moreView.closeDrawer();
                    }
                }

                @Override
                public void onDragProcess(int dragPercent) {

                }
            });
        } else if (moreView != null && moreView.isDrawerOpened()) {
            moreView.closeDrawer();
        }
    }

    /**
     * Idempotent; the save listener below talks to the server and closes the panel only on
     * success.
     */
    public final void createEditView() {
        if (editView != null) {
            return;
        }
        editView = new TabAppEditView(context);
        editView.setDrawerHost(container);

        editView.setEditSaveListener(new TabAppEditView.OnEditSaveListener() {
            @Override
            public void onSave(List<IHomeTabApp> hiddenApps, List<IHomeTabApp> sortApps) {
                // Without tab data there is no tab id to save under, so the save is dropped.
                if (tabData == null) {
                    return;
                }

                ApiEventListener<Void> callback = new ApiEventListener<Void>() {

                    @Override
                    public void onDataReceived(Void data) {
                        if (context instanceof DingtalkBaseActivity) {
                            ((DingtalkBaseActivity) context).dismissLoadingDialog();
                        }
                        editView.close();
                    }

                    @Override
                    public void onException(String code, String message) {
                        if (context instanceof DingtalkBaseActivity) {
                            ((DingtalkBaseActivity) context).dismissLoadingDialog();
                        }
                        // On failure the panel stays open with the user's edits and the server
                        // message is shown.
                        DensityUtil.showToast(message);
                    }

                    @Override
                    public void onProgress(Object data, int progress) {

                    }
                };
                // The loading dialog appears only if the request takes over 300 ms; both outcomes
                // dismiss it.
                if (context instanceof DingtalkBaseActivity) {
                    ((DingtalkBaseActivity) context).showLoadingDialogDelay(300L);
                }
                ApiEventListener<Void> listener = callback;
                // The callback is wrapped by ClickTracker only when the context is an Activity;
                // otherwise it is passed as is.
                if (context instanceof Activity) {
                    listener = ClickTracker.wrap(callback, ApiEventListener.class, (Activity) context);
                }
                // Sends the current seat list together with the panel's hidden and reordered
                // lists.
                TabAppService.getInstance().update(tabData.getTabId(), seatApps, hiddenApps, sortApps, listener);
            }
        });
    }

    @Override
    public void refresh(HomeTabAppData tabAppData, List<IHomeTabApp> items) {
        // tabData is stored and published even when items is empty; the lists and views then keep
        // their previous content.
        this.tabData = tabAppData;
        TabAppManager.getInstance().setTabData(tabData);
        if (ListUtil.isEmpty(items)) {
            return;
        }
        // Sorts the caller's list in place by numeric order; pairs with a null element compare as
        // equal.
        Collections.sort(items, new Comparator<IHomeTabApp>() {
            @Override
            public int compare(IHomeTabApp o1, IHomeTabApp o2) {
                if (o1 == null || o2 == null) {
                    return 0;
                }

                return NumberParser.toInt(o1.getOrder()) - NumberParser.toInt(o2.getOrder());
            }
        });

        List<IHomeTabApp> newSeatApps = new ArrayList<>();
        List<IHomeTabApp> newMoreApps = new ArrayList<>();

        for (IHomeTabApp app : items) {
            // Entries without a button style are skipped entirely.
            if (app == null|| app.getTabButtonStyle()==null) {
                continue;
            }

            // The cap is 6 seats when the org has six tab seats, else 5. It is tested
            // before adding, so with cap 5 and seven "tab" apps, the first five become seats and
            // the last two go to more. An app whose seat (TabAppService.getSeat) is neither "tab" nor
            // "more" is dropped unless the cap is already reached.
            boolean isSeatAppOver = ContactInterface.getInstance().hasSixTabSeats() ? newSeatApps.size() >= 6 : newSeatApps.size() >= 5;
            String seat = TabAppService.getInstance().getSeat(app);
            if (!isSeatAppOver && "tab".equals(seat)) {
                newSeatApps.add(app);
            }

            if (isSeatAppOver || "more".equals(seat)) {
                newMoreApps.add(app);
            }
        }

        // Swaps contents only after the new lists are complete, so a refresh never leaves the
        // fields half-built.
        seatApps.clear();
        seatApps.addAll(newSeatApps);
        moreApps.clear();
        moreApps.addAll(newMoreApps);

        TabAppManager.getInstance().setSeatApps(seatApps);
        TabAppManager.getInstance().setMoreApps(moreApps);

        // shouldShowMoreTab() is always false here, so this depends only on
        // CommonUtils.isMoreTabEnabled(). The extra entry goes into newSeatApps only, so the view
        // shows it but seatApps and TabAppManager do not hold it.
        if (!shouldShowMoreTab() && CommonUtils.isMoreTabEnabled()) {
            newSeatApps.add(new MoreSeatMockApp());
            AppLogger.info("home_tab", "", "CustomHomeAppTab refresh show more tab");
        } else {
            AppLogger.info("home_tab", "", "CustomHomeAppTab refresh not show more tab");
        }
        seatView.updateApps(newSeatApps, newMoreApps);
        // A closed drawer is not updated here; the "more" tap refreshes it before opening.
        if (moreView != null && moreView.isDrawerOpened()) {
            moreView.updateApps(tabAppData, newSeatApps, newMoreApps);
        }
    }


    @Override
    public void setEnable(boolean enable) {
        // Any call, even setEnable(false), restores enabled 800 ms later; a repeated call restarts
        // that wait.
        enabled = enable;
        MainHandler.get().removeCallbacks(enableRunnable);
        MainHandler.get().postDelayed(enableRunnable, 800L);
    }

    @Override
    public void setOnAppClickListener(OnTabAppClickListener listener) {
        clickListener = listener;
        seatView.setTabAppClickListener(new OnTabAppClickListener() {


            @Override
            public void onClick(String appId) {
                if (!enabled) {
                    return;
                }
                // This id marks the seat that toggles the drawer; the drawer is created on first
                // tap and filled with the current lists before it opens or closes.
                if ("edit_mock_more_seat_app_id".equals(appId)) {
                    DoraemonUT.uploadClickPropsWithSpmD(null, "navigation_bar_more", null, "navigation_bar_more");
                    if (moreView == null) {
                        createMoreView();
                    }
                    moreView.updateApps(tabData, seatApps, moreApps);
                    if (moreView.isDrawerOpened()) {
                        moreView.closeDrawer();
                        seatView.resetSelection();
                    } else {
                        moreView.openDrawerDelayed();
                        seatView.setSelectedApp(appId);
                    }
                } else {
                    // Any other tap first closes an open drawer, then forwards to the caller's
                    // listener if one was given.
                    hideMoreView();
                    if (listener != null) {
                        listener.onClick(appId);
                    }
                }
            }

            @Override
            public void onDoubleClick(String appId) {
                if (!enabled) {
                    return;
                }
                hideMoreView();
                if (listener != null) {
                    listener.onDoubleClick(appId);
                }
            }

            @Override
            public void onLongPress(String appId) {
                if (!enabled) {
                    return;
                }
                hideMoreView();
                if (listener != null) {
                    listener.onLongPress(appId);
                }
            }
        });
    }


    @Override
    public void show() {
        ViewVisibilityUtils.setVisibility(seatView, View.VISIBLE);
        ViewVisibilityUtils.setVisibility(moreView, View.VISIBLE);
    }

    @Override
    public int getDefaultHeightInPx() {
        return ColorResolver.getDimenPx(R.dimen.home_custom_app_tab_height);
    }

    @Override
    public DtViewGroupDragHelper.OnCaptureListener getDragListener() {
        // A new listener per call; it captures every drag whatever the direction or touch area.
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
        return this.seatView;
    }

    /**
     * Always false here; refresh uses it when deciding whether to add the more entry.
     */
    public boolean shouldShowMoreTab() {
        return false;
    }

    @Override
    public void selectApp(String appId, boolean selected) {
        // Requires init, as seatView is used without a null check.
        seatView.selectApp(appId, selected);
        if (moreView != null) {
            moreView.getAdaptor().selectApp(appId);
        }
    }
}
