/*
 * Builds and drives a home-screen app bar whose view is a grid RecyclerView of app entries, fed by
 * a HomeAppAdaptor. `init` must run first: it creates the view, the adapter and the grid, and
 * every later call relies on them. `refresh` sorts incoming apps, splits them into tab-seat and
 * overflow entries, and submits the combined list. The drag listener from `getDragListener`
 * changes the shared fields `open`, `scrollable` and `clickEnabled`. The click wrapper reads
 * `clickEnabled`, and the grid reads `scrollable`.
 */
package com.alibaba.android.rimet.tab.widgetv2.tabview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.widgets.views.drag.DtViewGroupDragHelper;
import com.alibaba.android.rimet.biz.home.v2.preload.HomeLayoutPreload;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.tab.widgetv2.HomeAppAdaptor;
import com.alibaba.android.rimet.tab.widgetv2.HomeAppContainerView;
import com.alibaba.android.rimet.tab.widgetv2.OnTabAppClickListener;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.AppIndicator;
import unnamed.ColorResolver;
import unnamed.CommonUtils;
import unnamed.DensityUtil;
import unnamed.FeatureFlags;
import unnamed.HomeTabAppData;
import unnamed.ListUtil;
import unnamed.MainHandler;
import unnamed.MoreSeatMockApp;
import unnamed.NumberUtils;
import unnamed.OnLongPressDefaults;
import unnamed.ViewVisibilityUtils;

public class CommonHomeAppTab implements IHomeAppTab {

    private View containerView;
    private View dragGuideView;
    private View dividerView;
    /**
     * Loaded once in init and put on the container only while the bar is dragged; otherwise the
     * container shows a flat colour.
     */
    private Drawable containerBackground;
    private RecyclerView recyclerView;
    private HomeAppAdaptor adapter;
    /**
     * The adapter's current contents: tab-seat apps, then one MoreSeatMockApp entry and the
     * overflow apps when there are any.
     */
    private final List<IHomeTabApp> tabApps = new ArrayList<>();
    private boolean open;
    /**
     * Read by the grid's canScrollVertically, so the list scrolls only after the drawer has
     * opened.
     */
    private boolean scrollable;
    /**
     * Checked by the click wrapper and by the drag listener; setEnable changes it and
     * enableClickRunnable sets it back to true.
     */
    private boolean clickEnabled = true;
    private Context context;

    @Override
    public void init(@NonNull final Context context, @NonNull HomeAppContainerView parent,
                     @Nullable HomeLayoutPreload homeLayoutPreload) {
        this.context = context;
        // The preload is optional; when it is absent or returns no view, the layout is inflated
        // with no parent instead.
        if (homeLayoutPreload != null) {
            containerView = homeLayoutPreload.getPreloadedView(R.layout.layout_home_app_tab_container);
        }
        if (containerView == null) {
            containerView = LayoutInflater.from(context).inflate(R.layout.layout_home_app_tab_container, null);
        }
        recyclerView = containerView.findViewById(R.id.home_app_recycler_view);
        dragGuideView = containerView.findViewById(R.id.view_drag_guide);
        dividerView = containerView.findViewById(R.id.home_app_divider);
        // Each init loads the drawable again; applyBackgroundDrawable checks against this exact
        // instance.
        containerBackground = context.getResources().getDrawable(R.drawable.home_app_container_corner_bg);
        containerView.setBackgroundColor(context.getResources().getColor(com.taobao.taopai.business.R.color.common_frametab_bg_color));
        adapter = new HomeAppAdaptor(context);
        // The grid uses 120 spans and passes the manager to the adapter, which gets it before it
        // is set on the RecyclerView.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 120) {
            @Override
            public boolean canScrollVertically() {
                return scrollable && super.canScrollVertically();
            }
        };
        adapter.attachLayoutManager(layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        // Puts an 11 dp bottom gap under every item, including the last one.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = DensityUtil.dp2px(context, 11.0F);
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.bindPreload(homeLayoutPreload);
    }

    private void applyBackgroundDrawable() {
        if (containerView.getBackground() != containerBackground) {
            containerView.setBackgroundDrawable(containerBackground);
        }
    }

    /**
     * An empty or null list leaves the current contents and the drag guide untouched.
     */
    @Override
    public void refresh(HomeTabAppData homeAppData, List<IHomeTabApp> homeAppList) {
        if (ListUtil.isEmpty(homeAppList)) {
            return;
        }
        // Sorts the caller's list in place by numeric order; the comparator calls null entries
        // equal to anything.
        Collections.sort(homeAppList, new Comparator<IHomeTabApp>() {
            @Override
            public int compare(IHomeTabApp o1, IHomeTabApp o2) {
                if (o1 == null || o2 == null) {
                    return 0;
                }
                return NumberUtils.toInt(o1.getOrder()) - NumberUtils.toInt(o2.getOrder());
            }
        });
        // Skips rebuilding when the sorted input matches the current contents by
        // CommonUtils.isSameList.
        if (CommonUtils.isSameList(tabApps, homeAppList)) {
            return;
        }
        List<IHomeTabApp> tabAppList = new ArrayList<>();
        List<IHomeTabApp> moreAppList = new ArrayList<>();
        for (IHomeTabApp app : homeAppList) {
            // Entries that are null or have no tab button style are dropped.
            if (app == null || app.getTabButtonStyle() == null) continue;
            // once the tab bar holds 5 apps, the rest go to the "more" list
            boolean tabBarFull = tabAppList.size() >= 5;
            // Five styled "tab" apps fill the bar. A sixth "tab" app then fails the size check and
            // falls through to the overflow list.
            if (!tabBarFull && "tab".equals(app.getSeatType())) {
                tabAppList.add(app);
            }
            // Before the bar is full, only "more" apps reach the overflow list; entries with other
            // seat types are dropped.
            if (!tabBarFull && !"more".equals(app.getSeatType())) {
                continue;
            }
            moreAppList.add(app);
        }
        tabApps.clear();
        tabApps.addAll(tabAppList);
        // The drag guide shows only when there is overflow content to pull up.
        if (!ListUtil.isEmpty(moreAppList)) {
            ViewVisibilityUtils.setVisibility(dragGuideView, View.VISIBLE);
            tabApps.add(new MoreSeatMockApp());
            tabApps.addAll(moreAppList);
        } else {
            ViewVisibilityUtils.setVisibility(dragGuideView, View.GONE);
        }
        adapter.submitTabs(tabApps);
    }

    /**
     * Sets whether clicks are handled; clicks are enabled again 800 ms later.
     */
    @Override
    public void setEnable(boolean enable) {
        // When FeatureFlags.isEnabled() is false this does nothing. Removing the pending runnable
        // first means repeated calls restart the 800 ms delay instead of stacking.
        if (FeatureFlags.isEnabled()) {
            clickEnabled = enable;
            MainHandler.getHandler().removeCallbacks(enableClickRunnable);
            MainHandler.getHandler().postDelayed(enableClickRunnable, 800);
        }
    }

    /**
     * Shared by every setEnable call, so removeCallbacks can find the pending post.
     */
    private final Runnable enableClickRunnable = new Runnable() {
        @Override
        public void run() {
            clickEnabled = true;
        }
    };

    /**
     * keepLastSelected is ignored; selection goes straight to the adapter.
     */
    @Override
    public void selectApp(String appKey, boolean keepLastSelected) {
        adapter.selectApp(appKey);
    }

    @Override
    public View getView() {
        return containerView;
    }

    @Override
    public int getDefaultHeightInPx() {
        return ColorResolver.getDimensionPixelSize(R.dimen.home_app_tab_height);
    }

    /**
     * Always null, so callers must handle a missing theme.
     */
    @Override
    public IHomeAppTabTheme getTabTheme() {
        return null;
    }

    /**
     * Needs init to have run, since it uses the adapter.
     */
    @Override
    public void setOnAppClickListener(final OnTabAppClickListener clickListener) {
        if (FeatureFlags.isEnabled()) {
            // The wrapper drops click, long press and double click while clickEnabled is false,
            // and null-checks the real listener.
            adapter.setClickListener(new OnTabAppClickListener() {
                @Override
                public void onClick(String appKey) {
                    if (!clickEnabled) {
                        return;
                    }
                    if (clickListener != null) {
                        clickListener.onClick(appKey);
                    }
                }

                @Override
                public void onLongPress(View view, String appKey) {
                    // The view-based long press goes to OnLongPressDefaults, with this wrapper as
                    // the listener.
                    OnLongPressDefaults.onLongPress(this, view, appKey);
                }

                @Override
                public void onLongPress(String appKey) {
                    if (!clickEnabled) {
                        return;
                    }
                    if (clickListener != null) {
                        clickListener.onLongPress(appKey);
                    }
                }

                @Override
                public void onDoubleClick(String appKey) {
                    if (!clickEnabled) {
                        return;
                    }
                    if (clickListener != null) {
                        clickListener.onDoubleClick(appKey);
                    }
                }
            });
        } else {
            // With the flag off, the caller's listener goes to the adapter unwrapped, so
            // clickEnabled has no effect on clicks.
            adapter.setClickListener(clickListener);
        }
    }

    /**
     * Returns an empty string for an empty list or a null first entry.
     */
    @Override
    public String getFirstTabSeatAppId() {
        if (ListUtil.isEmpty(tabApps)) {
            return "";
        }
        IHomeTabApp firstApp = tabApps.get(0);
        return firstApp != null ? firstApp.getAppId() : "";
    }

    @Override
    public void show() {
        ViewVisibilityUtils.setVisibility(containerView, View.VISIBLE);
    }

    @Override
    public void hide() {
        ViewVisibilityUtils.setVisibility(containerView, View.GONE);
    }

    private void updateBackgroundColor() {
        containerView.setBackgroundColor(context.getResources().getColor(com.taobao.taopai.business.R.color.common_frametab_bg_color));
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
        // no op
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    /**
     * 应用顶上的角标
     */
    @Override
    public AppIndicator findAppIndicator(String appSeatId) {
        // Returns null before init, while the adapter is still unset.
        return adapter == null ? null : adapter.findIndicator(appSeatId);
    }

    /**
     * 底边栏,对应点的view
     */
    @Override
    public View getAppTabView(String appSeatId) {
        return adapter == null ? null : adapter.findView(appSeatId);
    }

    /**
     * Each call builds a new listener, but all of them change the same fields of this tab.
     */
    @Override
    public DtViewGroupDragHelper.OnCaptureListener getDragListener() {
        return new DtViewGroupDragHelper.OnCaptureListener() {
            @Override
            public boolean onInterceptCapture(int direction, int offset) {
                // While clicks are disabled, every capture check returns true.
                if (!clickEnabled) {
                    return true;
                }
                if (recyclerView != null) {
                    // The offset is flipped before the check, so offset 10 asks whether the list
                    // can scroll by -10, toward its top. The direction argument is unused.
                    return recyclerView.canScrollVertically(-1 * offset);
                }
                return false;
            }

            @Override
            public void onDrawerOpened() {
                // Opening turns list scrolling on and reports a page enter through DoraemonUT,
                // with the listener as the page object.
                open = true;
                scrollable = true;
                DoraemonUT.trackPageEnter(this, "Page_NavigationBarMore", null);
                DoraemonUT.updatePageSpmCnt(this, "a2o5v.b57145839", null);
            }

            @Override
            public void onDrawerClosed() {
                open = false;
                // Returns to the flat colour and shows the divider again, undoing
                // onDrawerDragging.
                updateBackgroundColor();
                ViewVisibilityUtils.setVisibility(dividerView, View.VISIBLE);
            }

            @Override
            public void onDrawerDragging(int offset) {
                // A drag offset of 50 turns scrolling off. An offset of 120 leaves the flag as it
                // was, so only drawer open turns it back on.
                if (offset < 80) {
                    scrollable = false;
                }
                // During a drag the rounded drawable replaces the flat colour and the divider is
                // hidden; the identity check avoids setting it again on every event.
                applyBackgroundDrawable();
                ViewVisibilityUtils.setVisibility(dividerView, View.GONE);
            }

            @Override
            public void onClose() {
                // Same as onDrawerClosed, but it also scrolls the list back to the first item so
                // the next open starts at the top.
                open = false;
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                updateBackgroundColor();
                ViewVisibilityUtils.setVisibility(dividerView, View.VISIBLE);
            }
        };
    }
}
