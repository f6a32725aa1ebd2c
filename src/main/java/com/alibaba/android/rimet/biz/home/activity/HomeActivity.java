/*
 * onCreate only sets the layout, the drag helper and the TabMotionHandler, and createHome must be
 * called after it, since it reads that layout and attaches the bar to mDragHelper. After that,
 * mApps, mCurrentApp and mHomeTab are shared state. The bar's click listener calls selectApp,
 * TabAppService changes and tab apps call refreshTab, and requestFullScreen passes on to the
 * motion handler. onDestroy undoes what createHome registered, but only when createHome ran.
 */
package com.alibaba.android.rimet.biz.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.widgets.views.drag.DtViewGroupDragHelper;
import com.alibaba.android.rimet.biz.home.widget.HomeBottomTabBar;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.tab.widgetv2.HomeAppContainerView;
import com.alibaba.android.rimet.tab.widgetv2.OnTabAppClickListener;
import com.alibaba.android.rimet.tab.widgetv2.custom.views.FernTabSeatAppView;
import com.alibaba.android.rimet.tab.widgetv2.home.HomeMoreBottomSheet;
import com.alibaba.android.rimet.tab.widgetv2.tabview.CommonHomeAppTab;
import com.alibaba.android.rimet.tab.widgetv2.tabview.IHomeAppTab;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.lightapp.runtime.IWebViewGoBackCallback;
import com.alibaba.lightapp.runtime.IWebViewNavBar;
import com.alibaba.lightapp.runtime.WebViewNavBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseHomeTabApp;
import unnamed.CustomHomeAppTab;
import unnamed.DingMovedToMoreTipsHelper;
import unnamed.FernHomeAppTab;
import unnamed.HomePopupViews;
import unnamed.HomeTabApp;
import unnamed.MiniProfileMineMergeTipsHelper;
import unnamed.MoreSeatMockApp;
import unnamed.PersonalTabBar;
import unnamed.PrefUtil;
import unnamed.TabAppService;

/**
 * The home's base activity: the home layout, its tab bar and the drag helper of its drag
 * container, with the TabMotionHandler that hides and shows the tab bar for custom tabs.
 * createHome makes the tab apps from the stored tab data, the bar that the switches choose
 * (personal space: the personal bar; else "home_tab_bar" in the A/B preferences: "custom",
 * "grid", "legacy", or the Fern bar with its "more" sheet), and shows the tapped tab's content.
 */
public class HomeActivity extends DingtalkBaseActivity implements BaseHomeTabApp.HomeHost {
    /**
     * Made in onCreate and attached in createHome. onBackPressed closes it when it is open, and
     * the drag listeners reach it through getDragHelper.
     */
    public DtViewGroupDragHelper mDragHelper;
    public TabMotionHandler mTabMotionHandler;
    public IHomeAppTab mHomeTab;
    /**
     * Set only in the Fern branch, so non-null means the bar is a FernHomeAppTab. createHome uses
     * that to add the more sheet and to choose the tips anchor.
     */
    public FernTabSeatAppView mSeatView;
    public HomePopupViews mPopupViews;
    public final List<IHomeTabApp> mApps = new ArrayList<>();
    public IHomeTabApp mCurrentApp;
    public final MiniProfileMineMergeTipsHelper mMergeTips = new MiniProfileMineMergeTipsHelper();
    /**
     * Held in one field so that onDestroy removes the very object createHome added; a fresh method
     * reference there need not equal it.
     */
    private final Runnable mRefreshTab = this::refreshTab;

    public static DtViewGroupDragHelper getDragHelper(HomeActivity activity) {
        return activity.mDragHelper;
    }

    /**
     * Returns the container the bar was added to, not the bar's own view.
     */
    public static View getTabBarView(HomeActivity activity) {
        return activity.findViewById(R.id.home_tab_bar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mDragHelper = new DtViewGroupDragHelper();
        mTabMotionHandler = new TabMotionHandler(this);
    }

    public void createHome() {
        TabAppService service = TabAppService.getInstance();
        // Every created app must be a BaseHomeTabApp: this loop and later ones cast without
        // checking, so any other type throws ClassCastException.
        mApps.addAll(service.createApps(this));
        for (IHomeTabApp app : mApps) {
            ((BaseHomeTabApp) app).mHomeHost = this;
        }
        HomeAppContainerView container = findViewById(R.id.home_tab_bar);
        // A missing key gives fern, and any value not matched below also falls to the Fern branch.
        String bar = PrefUtil.getPreferences("ab_test").getString("home_tab_bar", "fern");
        // Personal space is tested first, so it wins over the A/B value.
        if (ContactInterface.getInstance().isPersonalSpace()) {
            mHomeTab = new PersonalTabBar();
        } else if (bar.equals("custom")) {
            mHomeTab = new CustomHomeAppTab();
        } else if (bar.equals("grid")) {
            mHomeTab = new CommonHomeAppTab();
        } else if (bar.equals("legacy")) {
            mHomeTab = new HomeBottomTabBar();
        } else {
            mSeatView = new FernTabSeatAppView(this);
            FernHomeAppTab fern = new FernHomeAppTab(mSeatView);
            fern.setMoreView(mSeatView);
            fern.setEditView(findViewById(R.id.home_tab_edit_status));
            fern.setMoreSheet(new HomeMoreBottomSheet(this));
            mHomeTab = fern;
        }
        mHomeTab.init(this, container, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHomeTab.getDefaultHeightInPx());
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(mHomeTab.getView(), params);
        mDragHelper.attach(container, mHomeTab.getView(), mHomeTab.getDragListener());
        if (mSeatView != null) {
            RelativeLayout.LayoutParams sheetParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The sheet fills the container except for a bottom margin equal to the bar height, so
            // it ends where the bar starts.
            sheetParams.bottomMargin = params.height;
            container.addView(((FernHomeAppTab) mHomeTab).moreSheet, sheetParams);
        }
        mHomeTab.setOnAppClickListener(new OnTabAppClickListener() {
            @Override
            public void onClick(String appId) {
                selectApp(appId);
            }

            @Override
            public void onDoubleClick(String appId) {
                IHomeTabApp app = findApp(appId);
                if (app != null) {
                    ((BaseHomeTabApp) app).onDoubleTap();
                }
            }

            @Override
            public void onLongPress(String appId) {
            }
        });
        // Fills the bar with the current data before listening, so the bar is not blank until the
        // first change.
        refreshTab();
        service.addChangeListener(mRefreshTab);
        mPopupViews = new HomePopupViews(this);
        List<IHomeTabApp> seats = service.getTabData().getSeatData().getApps();
        // The first seat app starts selected; with no seats, nothing is selected and no content is
        // shown.
        if (!seats.isEmpty()) {
            selectApp(seats.get(0).getAppId());
        }
        // Posted to run after onCreate returns, so tab apps get their after-enter step and the
        // tips are placed once the home exists.
        getWindow().getDecorView().post(() -> {
            for (IHomeTabApp app : mApps) {
                ((BaseHomeTabApp) app).mustDoAfterEnterHome();
            }
            DingMovedToMoreTipsHelper dingTips = new DingMovedToMoreTipsHelper();
            if (dingTips.shouldShowTips(seats)) {
                // Fern anchors the tips on its more button. Other bars use the tab view for the
                // more-seat mock id, which may be null if that bar has no such view.
                dingTips.showTips(mSeatView != null ? mSeatView.getMoreAppButton() : mHomeTab.getAppTabView(MoreSeatMockApp.MORE_SEAT_APP_ID));
            }
            mMergeTips.showTips(findViewById(R.id.odyssey_header_avatar));
        });
    }

    public void refreshTab() {
        mHomeTab.refresh(TabAppService.getInstance().getTabData(), TabAppService.getInstance().getTabApps());
    }

    public IHomeTabApp findApp(String appId) {
        // Linear scan returning the first match; TextUtils.equals lets a null id match an app
        // whose id is null.
        for (IHomeTabApp app : mApps) {
            if (TextUtils.equals(appId, app.getAppId())) {
                return app;
            }
        }
        return null;
    }

    /** Shows the app's content: its fragment in home_content, its header above, its top view over it. */
    public void selectApp(String appId) {
        IHomeTabApp app = findApp(appId);
        IHomeTabApp.TabContent content = app != null ? app.getContent() : null;
        if (content == null) {
            return;
        }
        mMergeTips.dismissTips();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            transaction.hide(fragment);
        }
        // An added fragment is shown rather than added again, since adding it twice throws
        // IllegalStateException.
        if (content.fragment != null && content.fragment.isAdded()) {
            transaction.show(content.fragment);
        } else if (content.fragment != null) {
            transaction.add(R.id.home_content, content.fragment);
        }
        transaction.commitNowAllowingStateLoss();
        // When the app hides its header, show gets null and only empties home_header.
        show(R.id.home_header, ((BaseHomeTabApp) app).isHeaderVisible() ? content.contentView : null);
        show(R.id.home_top, content.topView);
        // Reselecting the same app skips onSelected(false), so it only hears onSelected(true)
        // again.
        if (mCurrentApp != null && mCurrentApp != app) {
            mCurrentApp.onSelected(false);
        }
        mCurrentApp = app;
        app.onSelected(true);
        mHomeTab.selectApp(appId, true);
    }

    /**
     * A view can have only one parent, so it is taken from its old parent before being added; the
     * target is emptied first either way.
     */
    private void show(int parentId, View view) {
        ViewGroup parent = findViewById(parentId);
        parent.removeAllViews();
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            parent.addView(view);
        }
    }

    @Override
    public void requestFullScreen(String appId, boolean hide) {
        if (hide) {
            // The app id's hashCode serves as the int tab id, so two ids with equal hashes look
            // like one tab to the handler.
            mTabMotionHandler.onCustomTabHide(appId.hashCode());
        } else {
            mTabMotionHandler.onCustomTabShow(appId.hashCode());
        }
    }

    @Override
    public void updateTabButton(IHomeTabApp app) {
        refreshTab();
    }

    @Override
    public void onBackPressed() {
        // Order: an open drag is closed first, then the bar may handle back, then the current web
        // page may go back. The default back runs only when none of them acts, or when no bar
        // exists yet.
        if (mDragHelper != null && mDragHelper.isOpen()) {
            mDragHelper.close();
        } else if (mHomeTab == null || !mHomeTab.onBackPressed() && !webPageWentBack()) {
            super.onBackPressed();
        }
    }

    /** Whether the current tab's web page went back, asked through the go-back callback of its bar. */
    private boolean webPageWentBack() {
        // Only a HomeTabApp whose nav bar is a WebViewNavBar with a go-back callback can go back;
        // every other case answers false.
        IWebViewNavBar bar = mCurrentApp instanceof HomeTabApp ? ((HomeTabApp) mCurrentApp).navBar : null;
        IWebViewGoBackCallback goBack = bar instanceof WebViewNavBar ? ((WebViewNavBar) bar).getWebViewGoBackCallback() : null;
        return goBack != null && goBack.handleWebViewGoBack(null);
    }

    /** The user picked another organization: every tab app hears it, and the bar is filled again. */
    public void onCurrentOrgChanged() {
        for (IHomeTabApp app : mApps) {
            ((BaseHomeTabApp) app).onCurrentOrgChanged();
        }
        refreshTab();
    }

    @Override
    protected void onDestroy() {
        // mHomeTab is null when createHome never ran, as when LaunchHomeActivity sends the user
        // elsewhere, so there is nothing to remove or destroy.
        if (mHomeTab != null) {
            TabAppService.getInstance().removeChangeListener(mRefreshTab);
            mHomeTab.onDestroy();
            for (IHomeTabApp app : mApps) {
                ((BaseHomeTabApp) app).onDestroy();
            }
        }
        super.onDestroy();
    }
}
