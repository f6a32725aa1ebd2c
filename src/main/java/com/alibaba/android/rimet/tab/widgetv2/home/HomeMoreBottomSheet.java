/*
 * Shows the "more" apps of a home tab as a panel that slides up from the bottom, in one of three
 * layouts: a vertical list, a single titled grid, or a grid split into titled sections.
 * bindTabData merges the given apps with the current seat apps and passes them to setAppItems.
 * setAppItems groups them with groupAppsByContainer, lets updateLayoutForCount pick a layout from
 * the group count, fills the matching adapter and then sizes the panel. show and hide slide and
 * fade contentView and toggle isShown. In the sectioned layout, onInterceptTouchEvent and
 * onTouchEvent turn vertical drags into height changes through dragSheet, which onDragRelease
 * settles with animateSheetHeight or hide. Edit state lives in the HomeEditManager singleton;
 * setEditMode keeps the header views, both adapters and the list height in step with it.
 */
package com.alibaba.android.rimet.tab.widgetv2.home;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkui.tooltip.BasePopup;
import com.alibaba.android.dingtalkui.tooltip.DtToolTipLayout;
import com.alibaba.android.dingtalkui.tooltip.DtToolTipPopup;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.tab.widgetv2.OnTabAppClickListener;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.DensityUtil;
import unnamed.NumberUtils;
import unnamed.ClickTracker;
import unnamed.HomeEditManager;
import unnamed.PrefUtil;
import unnamed.ListUtils;
import unnamed.HomeTabAppData;
import unnamed.CommonUtils;
import unnamed.AbTestSwitch;

public class HomeMoreBottomSheet extends FrameLayout {
    /**
     * Every method and anonymous class here checks its own static flag first; when
     * InstrumentAPI.support accepts the method's key, the call goes to surgeon$dispatch and the
     * body below it is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * 开启ab时最多展示7个，否则最多6个
     */
    public static final int maxVisibleItems = AbTestSwitch.isMoreSevenItemsEnabled() ? 7 : 6;

    /**
     * Set once a move passes touchSlop; cleared on ACTION_DOWN, in the small-height intercept
     * branch and after onDragRelease.
     */
    public boolean isDragging = false;
    /**
     * Set true in show before the slide-in starts, and set false only in resetAfterHide when the
     * hide animation ends, so it stays true while the sheet slides out.
     */
    public boolean isShown = false;
    /**
     * Updated only by the scroll listener from initAdapters: true while the list cannot scroll
     * further up. It starts true, so a list that has never scrolled counts as being at the top. In
     * the expanded state it decides whether a downward drag moves the sheet or scrolls the list.
     */
    public boolean canDragDown = true;

    /**
     * Reference height for dragging. show, resetAfterHide and animateSheetHeight set it, but
     * dragSheet does not, so a drag is always measured from the height it started at.
     */
    public int currentHeight;
    /**
     * Starts from a dimension resource; setAppItems may recompute it when the adaptive peek switch
     * is on. The new value is used from the next show or resetAfterHide.
     */
    public int peekHeight;
    /**
     * Raw screen Y of the latest move seen by onTouchEvent; onDragRelease compares it with
     * touchDownY to get the drag direction and distance.
     */
    public float touchCurrentY;
    /**
     * Raw screen Y of the last ACTION_DOWN. Both onInterceptTouchEvent and onTouchEvent record it,
     * because the parent's onTouchEvent never sees a DOWN that a child consumed.
     */
    public float touchDownY;
    /**
     * Minimum movement in pixels before a move counts as a drag; read from ViewConfiguration in
     * init.
     */
    public int touchSlop;
    
    // 可展开的最大高度，初始为屏幕高度，尺寸变化后为视图高度
    public int screenHeight;

    /**
     * Group for apps of seat type "tab" that have no container id; buildGridItems gives it no
     * section header.
     */
    private static final String DEFAULT_GROUP_ID = "group_default";

    /**
     * Group that collects apps whose container id is not a key of groupTitleResIds while custom
     * groups are off.
     */
    private static final String OTHER_APPS_POSITION_GROUP_MOCK_ID = "group_mock_other";

    /**
     * Title string resource for each built-in group. Its keys also decide, in
     * groupAppsByContainer, which container ids keep their own group when custom groups are off.
     * Both keys map to the same string.
     */
    public static final Map<String, Integer> groupTitleResIds = new HashMap<>();

    static {
        groupTitleResIds.put(DEFAULT_GROUP_ID, R.string.dt_fern_more_other);
        groupTitleResIds.put(OTHER_APPS_POSITION_GROUP_MOCK_ID, R.string.dt_fern_more_other);
    }

    public static final String[] DEFAULT_GROUP_IDS = {DEFAULT_GROUP_ID, OTHER_APPS_POSITION_GROUP_MOCK_ID};

    /**
     * The visible body of the sheet; its layout-params height is the sheet height that
     * setSheetHeight and the drag code change.
     */
    public View contentView;
    /**
     * Shown only in the sectioned grid layout, which is the only layout that can be dragged.
     */
    public View dragHandle;
    public RecyclerView appsRecyclerView;

    /**
     * Header row visible only in the single-group grid layout. Its edit, reset and done views do
     * the same job as the editContainer views in the list layout.
     */
    public View gridTitleContainer;
    public View gridSettingView;
    
    /**
     * Reset and done controls for the single-group header, shown while editing in place of
     * gridEditTextView.
     */
    public View gridEditStatusContainer;
    public TextView gridEditTextView;
    public TextView gridEditResetView;
    public TextView gridEditDoneView;

    /**
     * Edit controls below the vertical list; showLinearLayout shows them only when isEditable is
     * true.
     */
    public View editContainer;
    public View editStatusContainer;
    public TextView editTextView;
    public TextView editResetView;
    public TextView editDoneView;
    /**
     * Stored by setEditMask.
     */
    public View editMask;
    /**
     * Created lazily by showCustomLayoutGuide and reused afterwards; hide, and
     * setSettingVisible(false), dismiss it.
     */
    public DtToolTipPopup guidePopup;
    
    /**
     * Layout managers and decorations are created on first use and reused. Each show*Layout method
     * attaches the ones it needs and removes the others.
     */
    public LinearLayoutManager linearLayoutManager;
    public GridLayoutManager gridLayoutManager;
    public GridLayoutManager singleGroupGridLayoutManager;
    public SpaceItemDecoration linearSpaceDecoration;
    public HomeMoreSingleGroupGridAdapter.GridSpaceItemDecoration gridSpaceDecoration;
    public HomeMoreGridAdapter gridAdapter;
    public HomeMoreSingleGroupGridAdapter singleGroupAdapter;

    /**
     * updateLayoutForCount sets these three flags together. List: wrap true, collapsible false,
     * single false. Single-group grid: wrap true, collapsible true, single true. Sectioned grid:
     * wrap false, collapsible true, single false. Only the last combination allows dragging.
     */
    public boolean isWrapContent = false;
    public boolean isCollapsible = false;
    public boolean isSingleGroup = false;

    /**
     * Receives app clicks from both adapters and the placeholder id sent when the root view is
     * clicked.
     */
    public OnTabAppClickListener tabAppClickListener;
    /**
     * Mirrors the last value passed to setEditMode while the sheet is editable.
     */
    public boolean isEditing = false;
    /**
     * May be null; isEditable then treats the sheet as editable, and bindTabData uses the current
     * user id for the setting view.
     */
    public HomeTabAppData tabData;
    /**
     * Only stored here; bindTabData passes it to both adapters, so it must be set before
     * bindTabData to take effect.
     */
    public String currentAppId;

    /**
     * Called only when a released drag closes the sheet and AbTestSwitch.isHideCallbackEnabled()
     * is true; a direct hide() call does not notify it.
     */
    public IMoreHideListener hideListener;

    public interface IMoreHideListener {
        void onHide();
    }



    /**
     * Both constructors run the same init, which inflates the content and leaves the sheet hidden
     * in the list layout.
     */
    public HomeMoreBottomSheet(@NonNull Context context) {
        super(context);
        init();
    }

    public HomeMoreBottomSheet(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * 获取竖版列表高度，超过最大展示数量时多展示半个条目，内容较少时使用 ViewGroup.LayoutParams.WRAP_CONTENT
     *
     * @return 竖版列表高度
     */
    private int getLinearThemeHeight() {
        // With more than maxVisibleItems items the result is (max + 0.5) item heights, plus max
        // dividers, plus the list padding on both sides, plus 24dp. For example, max 6 with 100px
        // items, 2px dividers, 20px padding and 24dp equal to 72px: 650 + 12 + 40 + 72 = 774px.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "260881763")) {
            return (Integer) surgeon.surgeon$dispatch("260881763", new Object[]{this});
        }
        // Before the adapter exists the list simply wraps its content.
        if (gridAdapter == null) return ViewGroup.LayoutParams.WRAP_CONTENT;
        int count = gridAdapter.getItemCount();
        if (count <= maxVisibleItems) return ViewGroup.LayoutParams.WRAP_CONTENT; // 小于等于最大展示数量，使用wrap
        Resources res = getResources();
        // 多展示半个条目，提示列表可滑动
        float showCount = maxVisibleItems + 0.5f;
        // The cast truncates the fractional half-item height to whole pixels.
        return  (int)(res.getDimensionPixelSize(R.dimen.ferns_home_linear_theme_more_item_height) * showCount +
                res.getDimensionPixelSize(R.dimen.ferns_home_linear_theme_more_item_divider_height) * maxVisibleItems +
                // 加上边距
                res.getDimensionPixelSize(R.dimen.ferns_home_linear_theme_padding) * 2 + DensityUtil.dp2px(getContext(), 24));
    }

    /**
     * Steps run in a fixed order: peek height, inflation and view lookup, click wiring, setting
     * visibility, touch constants, then adapters. bindViews and initAdapters dereference views
     * found here, and setSettingVisible needs gridSettingView bound first.
     */
    public final void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1648379317")) {
            surgeon.surgeon$dispatch("1648379317", new Object[]{this});
            return;
        }
        // currentHeight and peekHeight start equal, so the first drag takes the small-height
        // branch of the touch handlers.
        currentHeight = peekHeight =  getResources().getDimensionPixelSize(R.dimen.ferns_home_more_peek_origin_height);
        // Lite mode inflates a different layout. The code below uses most of the views without
        // null checks, so both layouts must provide those ids; only gridSettingView may be
        // missing.
        if (ContactInterface.getInterfaceImpl().isLiteMode()) {
            View.inflate(getContext(), R.layout.view_fern_home_more_draggable_bottom_sheet_v2, this);
        } else {
            View.inflate(getContext(), R.layout.view_fern_home_more_draggable_bottom_sheet, this);
        }
        contentView = findViewById(com.taobao.tao.log.R.id.content_view);
        appsRecyclerView = findViewById(R.id.apps_recycler_view);
        dragHandle = findViewById(com.taobao.tao.log.R.id.drag_handle);
        bindViews();

        setSettingVisible(isCustomLayoutAllowed());

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Initial upper limit for expansion; onSizeChanged replaces it with this view's own height
        // once the view is laid out.
        screenHeight = getResources().getDisplayMetrics().heightPixels; // 读取屏幕高度

        initAdapters();

        // The sheet starts hidden; only show() makes it visible.
        setVisibility(View.GONE);

        // 点击空白区域时回调 mock 的编辑入口
        setOnClickListener(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-1543327671")) {
                    surgeon.surgeon$dispatch("-1543327671", new Object[]{this, v});
                    return;
                }
                // A click on the root view outside the children that take clicks reports the
                // placeholder id "edit_mock_more_seat_app_id"; it is dropped while no listener is
                // set.
                if (tabAppClickListener != null) {
                    tabAppClickListener.onClick("edit_mock_more_seat_app_id");
                }
            }
        });
    }

    /**
     * Two parallel sets of edit controls are wired: one below the list and one in the single-group
     * header. Their edit and done views call setEditMode, and their reset views log an event and
     * call HomeEditManager.reset.
     */
    public final void bindViews() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "617242470")) {
            surgeon.surgeon$dispatch("617242470", new Object[]{this});
            return;
        }
        editContainer = findViewById(R.id.view_edit_container);
        editStatusContainer = findViewById(R.id.view_edit_status_container);
        editTextView = findViewById(R.id.home_fern_more_edit);
        editResetView = findViewById(R.id.home_fern_more_edit_reset);
        editDoneView = findViewById(R.id.home_fern_more_edit_done);

        editTextView.setOnClickListener(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-993808443")) {
                    surgeon.surgeon$dispatch("-993808443", new Object[]{this, v});
                    return;
                }
                // setEditMode does nothing when isEditable is false, so a stale edit button cannot
                // enter edit mode.
                setEditMode(true);
            }
        });
        editDoneView.setOnClickListener(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1291055012")) {
                    surgeon.surgeon$dispatch("1291055012", new Object[]{this, v});
                    return;
                }
                setEditMode(false);
            }
        });
        editResetView.setOnClickListener(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-719048829")) {
                    surgeon.surgeon$dispatch("-719048829", new Object[]{this, v});
                    return;
                }
                // Reset logs an event and delegates to HomeEditManager; edit mode stays as it is.
                ClickTracker.getStatistics().customEvent("tab_more_menu_reset", null);
                HomeEditManager.getInstance().reset();
            }
        });

        gridTitleContainer = findViewById(R.id.view_grid_title_container);
        gridEditStatusContainer = findViewById(R.id.view_grid_edit_status_container);
        gridEditTextView = findViewById(R.id.home_fern_grid_more_edit);
        gridEditResetView = findViewById(R.id.home_fern_grid_more_edit_reset);
        gridEditDoneView = findViewById(R.id.home_fern_grid_more_edit_done);
        gridSettingView = findViewById(R.id.home_fern_grid_more_setting);

        gridEditTextView.setOnClickListener(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1565814626")) {
                    surgeon.surgeon$dispatch("1565814626", new Object[]{this, v});
                    return;
                }
                setEditMode(true);
            }
        });
        gridEditDoneView.setOnClickListener(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-444289215")) {
                    surgeon.surgeon$dispatch("-444289215", new Object[]{this, v});
                    return;
                }
                setEditMode(false);
            }
        });
        gridEditResetView.setOnClickListener(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-1224062287")) {
                    surgeon.surgeon$dispatch("-1224062287", new Object[]{this, v});
                    return;
                }
                ClickTracker.getStatistics().customEvent("tab_more_menu_reset", null);
                HomeEditManager.getInstance().reset();
            }
        });
        // The setting view is null-checked here and in setSettingVisible because a layout may not
        // contain it.
        if (gridSettingView != null) {
            gridSettingView.setOnClickListener(new OnClickListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onClick(final View v) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1060801168")) {
                        surgeon.surgeon$dispatch("1060801168", new Object[]{this, v});
                        return;
                    }
                    // Permission is checked again at click time, because the view's visibility was
                    // set earlier and may be stale.
                    if (!isCustomLayoutAllowed()) {
                        return;
                    }
                    // Edit mode is ended first, so HomeEditManager.finishEdit runs before the
                    // settings page opens.
                    if (isEditing) {
                        setEditMode(false);
                    }
                    // The activity is captured now so the delayed task can check it still exists
                    // before hiding the sheet.
                    final Activity activity = DensityUtil.getActivity(getContext());
                    v.postDelayed(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public void run() {
                            ISurgeon surgeon = $surgeonFlag;
                            if (InstrumentAPI.support(surgeon, "-293565075")) {
                                surgeon.surgeon$dispatch("-293565075", new Object[]{this});
                                return;
                            }
                            // The sheet hides 500ms after the click, and only while
                            // DensityUtil.isActivityValid still accepts the captured activity.
                            if (DensityUtil.isActivityValid(activity)) {
                                hide();
                            }
                        }
                    }, 500);
                    DoraemonUT.uploadClickPropsWithSpmD(v, "navigation_bar_setting", null, "navigation_bar_setting");
                    // Only ActivityNotFoundException is caught and logged; any other failure from
                    // the navigator propagates to the click dispatcher.
                    try {
                        ClickTracker.getNavigator(getContext()).to("https://qr.app.example/setting/navigation_bar_setting.html");
                    } catch (ActivityNotFoundException e) {
                        Log.e("HomeMoreBottomSheet", "open navigation bar setting failed", e);
                    }
                }
            });
        }
    }


    /**
     * Groups the apps, picks the layout from the group count, fills the adapter that matches
     * isSingleGroup and then sizes the sheet for that layout. A null or empty result clears both
     * adapters and keeps the previous layout and heights.
     */
    public void setAppItems(List<IHomeTabApp> apps) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "261932245")) {
            surgeon.surgeon$dispatch("261932245", new Object[]{this, apps});
            return;
        }
        Map<String, List<IHomeTabApp>> groupedApps = groupAppsByContainer(apps);

        if (groupedApps == null || groupedApps.isEmpty()) {
            if (gridAdapter != null) {
                gridAdapter.setData(Collections.emptyList());
            }
            if (singleGroupAdapter != null) {
                singleGroupAdapter.setData(Collections.emptyList());
            }
            return;
        }
        // count is the number of non-empty groups; groupAppsByContainer creates a group only when
        // it adds an app.
        int count = groupedApps.size();
        // Must run before the branches below, which read the isSingleGroup, isCollapsible and
        // isWrapContent values it sets.
        updateLayoutForCount(count);

        if (isSingleGroup) {
            // 单组模式：展平所有items，使用单组grid adapter
            List<IHomeTabApp> flatApps = new ArrayList<>();
            // The groups come from a LinkedHashMap, so the flat list keeps group order and then
            // app order within each group.
            for (List<IHomeTabApp> appList : groupedApps.values()) {
                if (!ListUtils.isEmpty(appList)) {
                    flatApps.addAll(appList);
                }
            }
            if (singleGroupAdapter != null) {
                singleGroupAdapter.setData(flatApps);
            }
        } else {
            // 多组模式：使用Section grid adapter
            List<HomeMoreGridAdapter.GridItem> items = buildGridItems(groupedApps, isCollapsible);
            if (gridAdapter != null) {
                gridAdapter.setData(items);
            }
        }

        // 更新列表高度
        if (!isCollapsible) {
            if (isEditable()) {
                updateGridHeight();
            } else {
                setSheetHeight(getLinearThemeHeight());
            }
        } else if (isSingleGroup) {
            // 单组模式：只更新列表高度，不修改 peekHeight
            updateSingleGroupHeight();
        } else if (AbTestSwitch.isAdaptivePeekHeightEnabled()) {
            // Each group adds 22dp of title height on top of 42dp, and each group adds ceil(size /
            // 4) rows of 96dp. For example, groups of 5 and 9 apps give 42 + 2*22 = 86dp plus (2 +
            // 3) * 96 = 480dp, 566dp in total, below the 720dp cap.
            int titleHeight = DensityUtil.dp2px(getContext(), 42) + count * DensityUtil.dp2px(getContext(), 22);
            int rowHeight = 0;
            for (Map.Entry<String, List<IHomeTabApp>> entry : groupedApps.entrySet()) {
                List<IHomeTabApp> curApps = entry.getValue();
                if (ListUtils.isEmpty(curApps)) continue;
                int column = 4;
                int cellHeight = DensityUtil.dp2px(getContext(), 96);
                // (size + column - 1) / column is ceiling division: 5 apps make 2 rows and 8 apps
                // make 2 rows.
                rowHeight += (curApps.size() + column - 1) / column * cellHeight;
            }
            int defaultPeekHeight = titleHeight + rowHeight;
            int maxPeekHeight = DensityUtil.dp2px(getContext(), 720);
            if (defaultPeekHeight > maxPeekHeight) {
                defaultPeekHeight = maxPeekHeight;
            }
            // Only peekHeight changes here; the sheet takes the new value when show or
            // resetAfterHide next applies it.
            peekHeight = defaultPeekHeight;
        }
    }

    /**
     * 根据分组数量更新布局：
     * - 单个分组 -> 单组网格或线性模式，wrap_content
     * - 多个分组 -> 可拖拽的网格模式
     *
     * @param groupCount 分组数量
     */
    public final void updateLayoutForCount(int groupCount) {
        // Zero groups never get here from setAppItems, which returns first; a count of 0 or 1 is
        // treated as one group.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1824039448")) {
            surgeon.surgeon$dispatch("1824039448", new Object[]{this, groupCount});
            return;
        }
        // With custom groups enabled, even a single group uses the sectioned grid.
        boolean singleGroupLayout = groupCount <= 1 && !CommonUtils.isCustomGroupEnabled();
        if (singleGroupLayout) {
            // The single-group grid is marked collapsible but also wrap-content, and the touch
            // handlers need !isWrapContent, so it cannot be dragged. isCollapsible here only makes
            // show and resetAfterHide reset its height to WRAP_CONTENT.
            if (AbTestSwitch.isSingleGroupGridEnabled()) {
                // 单组模式：网格+标题
                isSingleGroup = true;
                showSingleGroupLayout();
                isWrapContent = true;
                dragHandle.setVisibility(View.GONE);
                isCollapsible = true;
            } else {
                isSingleGroup = false;
                // 单分组：使用线性布局
                showLinearLayout();
                isWrapContent = true;
                dragHandle.setVisibility(View.GONE);
                isCollapsible = false;
            }
        } else {
            isSingleGroup = false;
            // 多分组：使用网格布局，允许滚动
            showGridLayout();
            isWrapContent = false;
            dragHandle.setVisibility(View.VISIBLE);
            isCollapsible = true;
        }
    }

    /**
     * 将app按分组进行排序，并转换为map，key为分组id，value为app列表
     *
     * @param apps app列表
     * @return 分组map
     */
    public final Map<String, List<IHomeTabApp>> groupAppsByContainer(List<IHomeTabApp> apps) {
        // Returns null for a null or empty list, which setAppItems treats like no groups.
        // Otherwise it returns container id to apps in first-seen order.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-790875515")) {
            return (Map) surgeon.surgeon$dispatch("-790875515", new Object[]{this, apps});
        }
        if (ListUtils.isEmpty(apps)) return null;
        // 可编辑时不排序
        if (!isEditable()) sortApps(apps);
        // 用Map分组相同的container_app_id
        Map<String, List<IHomeTabApp>> groupedApps = new LinkedHashMap<>();
        for (IHomeTabApp app : apps) {
            // Null entries and entries whose isValid() is false are dropped here and again in
            // buildGridItems.
            if (app == null || !app.isValid()) continue;
            String containerId = app.getContainerAppId();
            if (TextUtils.isEmpty(containerId)) {
                // An app with no container is kept only when its seat type is "tab"; it then goes
                // into the default group.
                if (!"tab".equals(app.getSeatType())) {
                    //非导航栏内容的组件，如果不属于任何业务分组，保持不展示
                    continue;
                }
                containerId = DEFAULT_GROUP_ID;
            } else if (!groupTitleResIds.containsKey(containerId) && !CommonUtils.isCustomGroupEnabled()) {
                // 未开启自定义分组：把其他分组的内容都归到 "其他应用"
                containerId = OTHER_APPS_POSITION_GROUP_MOCK_ID;
            }
            List<IHomeTabApp> groupList = groupedApps.get(containerId);
            // ListUtils.isEmpty is true for a missing key, so the first app of a container creates
            // its list.
            if (ListUtils.isEmpty(groupList)) {
                groupList = new ArrayList<>();
                groupedApps.put(containerId, groupList);
            }
            groupList.add(app);
        }
        return groupedApps;
    }

    /**
     * 按照order对导航栏apps进行排序
     *
     * @param seatApps 导航栏apps
     */
    public final void sortApps(List<IHomeTabApp> seatApps) {
        // Sorts ascending by the order string parsed with NumberUtils.parseInt. Collections.sort
        // is stable, so apps with equal order keep their relative position. A comparison with a
        // null element returns 0.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "242130054")) {
            surgeon.surgeon$dispatch("242130054", new Object[]{this, seatApps});
            return;
        }
        if (ListUtils.isEmpty(seatApps)) return;
        Collections.sort(seatApps, new Comparator<IHomeTabApp>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public int compare(IHomeTabApp app1, IHomeTabApp app2) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-1092353787")) {
                    return (Integer) surgeon.surgeon$dispatch("-1092353787", new Object[]{this, app1, app2});
                }
                if (app1 == null || app2 == null) return 0;
                int order1 = NumberUtils.parseInt(app1.getOrder());
                int order2 = NumberUtils.parseInt(app2.getOrder());
                return order1 - order2;
            }
        });
    }

    /**
     * 拖拽sheet
     *
     * @param drag 拖拽距离
     */
    public final void dragSheet(float drag) {
        // drag is the total raw Y distance since ACTION_DOWN, not a per-event delta. Because
        // currentHeight stays fixed during the drag, newHeight follows the finger. For example,
        // from 600px a drag of -150 gives 750px, limited to screenHeight.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1271781104")) {
            surgeon.surgeon$dispatch("1271781104", new Object[]{this, drag});
            return;
        }
        // drag < 0 代表向上拖，否则向下拖
        int newHeight = (int) (currentHeight - drag);
        // At or below peek, a downward drag may shrink the sheet to 0, so the release can close
        // it. Above peek, a downward drag stops at peekHeight. For example, from 2000 with peek
        // 600, a 1800px downward drag gives 200, which is raised to 600.
        if (currentHeight <= peekHeight) {
            // 初始状态为peekHeight状态，向上拖（newHeight > currentHeight）不超过screenHeight，向下拖（newHeight < currentHeight）不小于0
            newHeight = drag > 0 ? Math.max(0, newHeight) : Math.min(screenHeight, newHeight);
        } else {
            // 初始状态为半遮罩状态，向上拖（newHeight > currentHeight）不超过screenHeight，向下拖（newHeight < currentHeight）不低于peekHeight
            newHeight = drag > 0 ? Math.max(peekHeight, newHeight) : Math.min(screenHeight, newHeight);
        }
        // Only layout params change here. currentHeight stays at the starting value until
        // animateSheetHeight or show sets it.
        setSheetHeight(newHeight);
    }

    /**
     * 释放拖拽，调整sheet高度
     */
    public final void onDragRelease() {
        // Chooses expand, peek or close from the laid-out height and the drag distance, checked in
        // this order. Above half of screenHeight it always expands. Below 100px of movement it
        // closes under half of peek. A downward drag closes under 70% of peek. An upward drag
        // expands above 130% of peek. Every other case returns to peek.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1549775866")) {
            surgeon.surgeon$dispatch("-1549775866", new Object[]{this});
            return;
        }
        // 获取当前高度和拖动距离
        int laidOutHeight = contentView.getHeight(); // 获取当前高度
        float dragDistance = touchCurrentY - touchDownY; // 计算拖动（滑动）距离

        int targetHeight;
        if (laidOutHeight > screenHeight / 2) {
            // 高度大于屏幕一半，展开到最大高度
            targetHeight = screenHeight;
        } else if (Math.abs(dragDistance) < 100) {
            // 拖动距离小于100px，判断停留在 peekHeight 还是隐藏
            // 高度小于 peekHeight 的一半则隐藏抽屉
            if (laidOutHeight < peekHeight / 2) {
                // With peekHeight 600, a short drag released at 290px (under 300) closes the
                // sheet; at 310px it snaps back to 600.
                hide();
                if (hideListener != null && AbTestSwitch.isHideCallbackEnabled()) {
                    hideListener.onHide();
                }
                return;
            }
            targetHeight = peekHeight;
        } else if (dragDistance > 0) {
            // 向下拖动，高度低于 peekHeight 的 70% 时关闭
            if (laidOutHeight < peekHeight * 0.7) {
                hide();
                if (hideListener != null && AbTestSwitch.isHideCallbackEnabled()) {
                    hideListener.onHide();
                }
                return;
            }
            // 否则回到 peekHeight 的位置
            targetHeight = peekHeight;
        } else {
            // 向上拖动，高度超过 peekHeight 的 1.3 倍时展开到最大高度
            if (laidOutHeight > peekHeight * 1.3) targetHeight = screenHeight; // 打开
            else targetHeight = peekHeight;
        }
        animateSheetHeight(targetHeight);
    }

    /**
     * 隐藏
     */
    public void hide() {
        // Does nothing unless isShown is true. The content slides down by currentHeight and fades
        // out over 150ms. Leaving edit mode and dismissing the guide happen at once; visibility,
        // isShown and heights are reset only when the animation ends.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "612665411")) {
            surgeon.surgeon$dispatch("612665411", new Object[]{this});
            return;
        }
        if (!isShown) {
            return;
        }
        contentView.animate()
                .translationY(currentHeight)
                .alpha(0f)
                .setDuration(150)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        resetAfterHide();
                    }
                })
                .start();
        // Closing the sheet always calls setEditMode(false), which on an editable sheet calls
        // finishEdit and logs the done event.
        setEditMode(false);
        if (guidePopup != null) {
            guidePopup.dismiss();
        }
    }

    /**
     * Restores the state that show() expects. A collapsible sheet goes back to WRAP_CONTENT or
     * peekHeight; the list layout keeps its computed height. The slide and fade values stay at
     * their hidden values until show resets them.
     */
    private void resetAfterHide() {
        setVisibility(View.GONE);
        isShown = false;
        if (isCollapsible) {
            setSheetHeight(isWrapContent ? ViewGroup.LayoutParams.WRAP_CONTENT : peekHeight);
        }
        currentHeight = peekHeight;
    }

    /**
     * 执行 ValueAnimator 动画
     *
     * @param animation 动画对象
     */
    private void applyAnimatedHeight(ValueAnimator animation) {
        // The cast holds because animateSheetHeight builds the animator with ValueAnimator.ofInt.
        setSheetHeight((int) animation.getAnimatedValue());
    }

    /**
     * 设置 SheetHeight
     *
     * @param height 指定高度
     */
    public final void setSheetHeight(int height) {
        // Accepts a pixel height or a LayoutParams constant such as WRAP_CONTENT. contentView must
        // already have layout params, which it gets from inflation.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-977449004")) {
            surgeon.surgeon$dispatch("-977449004", new Object[]{this, height});
            return;
        }
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.height = height;
        contentView.setLayoutParams(params);
    }


    /**
     * 设置编辑模式
     *
     * @param isEditing 是否编辑模式
     */
    public final void setEditMode(boolean isEditing) {
        // When isEditable is false this returns before storing the flag, so isEditing and
        // HomeEditManager stay unchanged.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-936691942")) {
            surgeon.surgeon$dispatch("-936691942", new Object[]{this, isEditing});
            return;
        }
        if (!isEditable()) return;
        this.isEditing = isEditing;
        if (isEditing) {
            // HomeEditManager holds the edit session. This view only switches its own controls and
            // the adapters to match.
            HomeEditManager.getInstance().startEdit();
            ClickTracker.getStatistics().customEvent("tab_more_menu_edit", null);
        } else {
            HomeEditManager.getInstance().finishEdit();
            ClickTracker.getStatistics().customEvent("tab_more_menu_done", null);
        }
        
        // 切换显示状态
        if (isSingleGroup) {
            gridEditTextView.setVisibility(isEditing ? View.GONE : View.VISIBLE);
            gridEditStatusContainer.setVisibility(isEditing ? View.VISIBLE : View.GONE);
        } else {
             editTextView.setVisibility(isEditing ? View.GONE : View.VISIBLE);
             editStatusContainer.setVisibility(isEditing ? View.VISIBLE : View.GONE);
        }

        // 同步更新 Adapter 的编辑状态
        if (gridAdapter != null) gridAdapter.setEditMode(isEditing);
        // Both adapters are updated whichever is attached, so switching layout later keeps a
        // consistent edit state.
        if (singleGroupAdapter != null) singleGroupAdapter.setEditMode(isEditing);

        // 按编辑状态重新计算列表高度
        if (isSingleGroup) updateSingleGroupHeight();
        else updateGridHeight();
    }

    /**
     * 更新网格高度
     */
    public final void updateGridHeight() {
        // Sizes the list from an item count and then sizes contentView around it: list height +
        // 24dp title + edit zone + 14dp bottom margin. The list is fixed at 180dp wide and the
        // container wraps its width. It returns early without the adapter or layout params, and
        // when the fixed-height switch is on outside wrap-content modes.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1634802443")) {
            surgeon.surgeon$dispatch("-1634802443", new Object[]{this});
            return;
        }
        if (gridAdapter == null) return;

        Resources res = getResources();
        ViewGroup.LayoutParams containerParams = contentView.getLayoutParams();
        ViewGroup.LayoutParams recyclerParams = appsRecyclerView.getLayoutParams();
        if (containerParams == null || recyclerParams == null) return;

        if (AbTestSwitch.isFixedGridHeightEnabled() && !isWrapContent) {
            return;
        }
        if (isEditing) {
            // 更新 RecyclerView 高度：按编辑中的条目数计算，超出时多展示半个条目
            int items = HomeEditManager.getInstance().getEditItemCount();
            float displayCount = items;
            int maxVisible = HomeMoreBottomSheet.maxVisibleItems;
            if (AbTestSwitch.isEditListScrollEnabled()) {
                if (items > maxVisible) {
                    displayCount = maxVisible + 0.5f;
                    items = maxVisible;
                }
            }
            recyclerParams.height = (int) (res.getDimensionPixelSize(R.dimen.ferns_home_linear_theme_more_item_height) * displayCount
                    + res.getDimensionPixelSize(R.dimen.ferns_home_linear_theme_more_item_divider_height) * items
                    // 上下边距
                    + appsRecyclerView.getPaddingTop() + appsRecyclerView.getPaddingBottom());
            recyclerParams.width = DensityUtil.dp2px(getContext(), 180);
            appsRecyclerView.setLayoutParams(recyclerParams);

            // 指定高度 + 上部 title + 下部编辑框
            containerParams.height = recyclerParams.height + DensityUtil.dp2px(getContext(), 24)
                    + res.getDimensionPixelSize(R.dimen.ferns_home_more_edit_zone_height)
                    // 下部边距
                    + DensityUtil.dp2px(getContext(), 14);
            containerParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            contentView.setLayoutParams(containerParams);
        } else {
            // 更新 RecyclerView 高度：按条目数计算，超出时多展示半个条目
            int items = gridAdapter.getItemCount();
            float displayCount = items;
            int maxVisible = HomeMoreBottomSheet.maxVisibleItems;
            if (items > maxVisible) {
                displayCount = maxVisible + 0.5f;
                items = maxVisible;
            }
            recyclerParams.height = (int) (res.getDimensionPixelSize(R.dimen.ferns_home_linear_theme_more_item_height) * displayCount
                    + res.getDimensionPixelSize(R.dimen.ferns_home_linear_theme_more_item_divider_height) * items
                    // 上下边距
                    + appsRecyclerView.getPaddingTop() + appsRecyclerView.getPaddingBottom());
            recyclerParams.width = DensityUtil.dp2px(getContext(), 180);
            appsRecyclerView.setLayoutParams(recyclerParams);

            // 指定高度 + 上部 title + 下部编辑框
            containerParams.height = recyclerParams.height + DensityUtil.dp2px(getContext(), 24)
                    + res.getDimensionPixelSize(R.dimen.ferns_home_more_edit_zone_height)
                    // 下部边距
                    + DensityUtil.dp2px(getContext(), 14);
            containerParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            contentView.setLayoutParams(containerParams);
        }
    }

    /**
     * Sets up the vertical list: edit controls when editable, a 312dp sheet that setAppItems later
     * resizes, the list filling the sheet and only the linear divider decoration. initAdapters
     * runs it first, before tabData exists, so isEditable then sees a null tabData.
     */
    public final void showLinearLayout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "579665216")) {
            surgeon.surgeon$dispatch("579665216", new Object[]{this});
            return;
        }
        if (isEditable()) {
            editContainer.setVisibility(View.VISIBLE);
            if (gridAdapter != null) gridAdapter.setEditable(true);
        } else {
            editContainer.setVisibility(View.GONE);
            if (gridAdapter != null) gridAdapter.setEditable(false);
        }
        gridTitleContainer.setVisibility(View.GONE);

        // The adapter is set only when it differs, since setAdapter on a RecyclerView drops its
        // current item views.
        if (appsRecyclerView.getAdapter() != gridAdapter) {
            appsRecyclerView.setAdapter(gridAdapter);
        }
        ViewGroup.LayoutParams containerParams = contentView.getLayoutParams();
        ViewGroup.LayoutParams recyclerParams = appsRecyclerView.getLayoutParams();
        if (containerParams == null || recyclerParams == null) return;

        containerParams.height = DensityUtil.dp2px(getContext(), 312);
        containerParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(containerParams);
        recyclerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        recyclerParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        appsRecyclerView.setLayoutParams(recyclerParams);

        int padding = getResources().getDimensionPixelSize(R.dimen.ferns_home_linear_theme_padding);
        if (isEditable()) {
            // An editable list gets a 2dp bottom padding instead of the full padding, placing it
            // closer to the edit controls below.
            appsRecyclerView.setPadding(padding, padding, padding, DensityUtil.dp2px(getContext(), 2));
        } else {
            appsRecyclerView.setPadding(padding, padding, padding, padding);
        }

        if (linearLayoutManager == null) {
            linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        }
        appsRecyclerView.setLayoutManager(linearLayoutManager);

        if (linearSpaceDecoration == null) {
            int dividerSpace = getResources().getDimensionPixelSize(
                    R.dimen.ferns_home_linear_theme_more_item_divider_height);
            linearSpaceDecoration = new SpaceItemDecoration(dividerSpace);
        }
        // Removing before adding keeps exactly one instance of the decoration attached however
        // often this method runs.
        appsRecyclerView.removeItemDecoration(linearSpaceDecoration);
        appsRecyclerView.addItemDecoration(linearSpaceDecoration);

        // 移除网格分割线
        if (gridSpaceDecoration != null) {
            appsRecyclerView.removeItemDecoration(gridSpaceDecoration);
        }
    }

    /**
     * Sets up the sectioned 4-column grid: full-width list with 16dp side and bottom padding,
     * sheet height taken from currentHeight, and no item decorations. The edit controls below the
     * list are hidden and the adapter is made non-editable when the sheet is editable.
     */
    public final void showGridLayout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1761193960")) {
            surgeon.surgeon$dispatch("1761193960", new Object[]{this});
            return;
        }
        if (isEditable()) {
            editContainer.setVisibility(View.GONE);
            if (gridAdapter != null) gridAdapter.setEditable(false);
        }
        gridTitleContainer.setVisibility(View.GONE);

        if (appsRecyclerView.getAdapter() != gridAdapter) {
            appsRecyclerView.setAdapter(gridAdapter);
        }
        ViewGroup.LayoutParams recyclerParams = appsRecyclerView.getLayoutParams();
        ViewGroup.LayoutParams containerParams = contentView.getLayoutParams();
        if (recyclerParams == null || containerParams == null) return;

        recyclerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        recyclerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        appsRecyclerView.setLayoutParams(recyclerParams);
        int padding = DensityUtil.dp2px(getContext(), 16);
        appsRecyclerView.setPadding(padding, 0, padding, padding);

        // 设置 contentView 高度为当前高度
        containerParams.height = currentHeight;
        containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        contentView.setLayoutParams(containerParams);

        if (gridLayoutManager == null) {
            // 每行 4 个 item
            int spanCount = 4;
            gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        }
        // 告诉 adapter 使用这个 LayoutManager 来支持 section header
        gridAdapter.setupSpanSize(gridLayoutManager);
        appsRecyclerView.setLayoutManager(gridLayoutManager);

        // 移除线性分割线
        if (linearSpaceDecoration != null) {
            appsRecyclerView.removeItemDecoration(linearSpaceDecoration);
        }

        // 移除网格分割线
        if (gridSpaceDecoration != null) {
            appsRecyclerView.removeItemDecoration(gridSpaceDecoration);
        }
    }

    /**
     * 设置单组布局：顶部标题 + 网格content
     */
    public final void showSingleGroupLayout() {
        // Sets up the titled 4-column grid. The header shows either the edit entry or the edit
        // status, whichever matches isEditing, and only when editable. Both the list and the sheet
        // wrap their content, and the 8dp/12dp grid spacing decoration is attached.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1409458163")) {
            surgeon.surgeon$dispatch("1409458163", new Object[]{this});
            return;
        }
        boolean editable = isEditable();
        gridTitleContainer.setVisibility(View.VISIBLE);
        gridEditTextView.setVisibility(editable && !isEditing ? View.VISIBLE : View.GONE);
        gridEditStatusContainer.setVisibility(editable && isEditing ? View.VISIBLE : View.GONE);
        editContainer.setVisibility(View.GONE);
        singleGroupAdapter.setEditEnabled(editable);

        // 使用单组grid adapter
        if (appsRecyclerView.getAdapter() != singleGroupAdapter) {
            appsRecyclerView.setAdapter(singleGroupAdapter);
        }
        ViewGroup.LayoutParams recyclerParams = appsRecyclerView.getLayoutParams();
        ViewGroup.LayoutParams containerParams = contentView.getLayoutParams();
        if (recyclerParams == null || containerParams == null) return;

        recyclerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        recyclerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        appsRecyclerView.setLayoutParams(recyclerParams);
        int padding = DensityUtil.dp2px(getContext(), 16);
        appsRecyclerView.setPadding(padding, 0, padding, padding);

        // 单组模式：设置content高度为WRAP_CONTENT
        containerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        contentView.setLayoutParams(containerParams);

        // The span lookup is attached only when the manager is created, since the same manager is
        // reused afterwards.
        if (singleGroupGridLayoutManager == null) {
            int spanCount = 4;
            singleGroupGridLayoutManager = new GridLayoutManager(getContext(), spanCount);
            singleGroupAdapter.applySpanSizeLookup(singleGroupGridLayoutManager);
        }
        appsRecyclerView.setLayoutManager(singleGroupGridLayoutManager);

        if (linearSpaceDecoration != null) {// 移除线性分割线
            appsRecyclerView.removeItemDecoration(linearSpaceDecoration);
        }
        // The two spacings are passed to the decoration as 8dp and 12dp; updateSingleGroupHeight
        // uses the same 12dp as row spacing.
        if (gridSpaceDecoration == null) {// 网格间距 8dp 和 12dp
            gridSpaceDecoration = new HomeMoreSingleGroupGridAdapter.GridSpaceItemDecoration(
                    DensityUtil.dp2px(getContext(), 8), DensityUtil.dp2px(getContext(), 12));
        }
        appsRecyclerView.removeItemDecoration(gridSpaceDecoration);
        appsRecyclerView.addItemDecoration(gridSpaceDecoration);
    }

    /**
     * 更新单组高度
     * 超过 5 行时固定展示 5 行半，否则自适应内容高度
     */
    public final void updateSingleGroupHeight() {
        // Uses HomeEditManager's count while editing and the adapter's count otherwise. Up to 5
        // rows the list wraps. Beyond that it is fixed at 5 rows and half a cell plus padding. For
        // example, 23 items make 6 rows; at 3x density 5 * (189 + 36) + 94 = 1219px before
        // padding, because 189/2 is 94 in integer division.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-499184818")) {
            surgeon.surgeon$dispatch("-499184818", new Object[]{this});
            return;
        }
        if (singleGroupAdapter == null) return;

        ViewGroup.LayoutParams recyclerParams = appsRecyclerView.getLayoutParams();
        if (recyclerParams == null) return;

        int itemCount = isEditing ? HomeEditManager.getInstance().getEditItemCount() : singleGroupAdapter.getItemCount();
        int spanCount = 4;
        int rows = (itemCount + spanCount - 1) / spanCount;
        int cellHeight = DensityUtil.dp2px(getContext(), 63);
        int rowSpacing = DensityUtil.dp2px(getContext(), 12);

        if (rows > 5){
            // 5 行加半行，提示列表可滑动
            recyclerParams.height = (cellHeight + rowSpacing) * 5
                    + cellHeight/2
                    + appsRecyclerView.getPaddingTop() + appsRecyclerView.getPaddingBottom();
        }else {
            recyclerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        appsRecyclerView.setLayoutParams(recyclerParams);
    }

    /**
     * Creates both adapters once, so later code uses them without null checks. It attaches the
     * multi-group adapter and the listener that keeps canDragDown current, and starts in the list
     * layout.
     */
    public final void initAdapters() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "653537764")) {
            surgeon.surgeon$dispatch("653537764", new Object[]{this});
            return;
        }
        gridAdapter = new HomeMoreGridAdapter();
        singleGroupAdapter = new HomeMoreSingleGroupGridAdapter();

        // 默认使用多组 adapter
        appsRecyclerView.setAdapter(gridAdapter);

        // 监听滚动状态，控制是否允许下拉关闭
        appsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-1546878101")) {
                    surgeon.surgeon$dispatch("-1546878101", new Object[]{this, recyclerView, dx, dy});
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                // 只有当 RecyclerView 无法向上滚动时 (即到顶了)，才允许触发底部面板的下拉
                canDragDown = !recyclerView.canScrollVertically(-1);
            }
        });

        showLinearLayout();
    }

    /**
     * Only stored; the adapters see the new id on the next bindTabData.
     */
    public void setCurrentAppId(String currentAppId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-317738710")) {
            surgeon.surgeon$dispatch("-317738710", new Object[]{this, currentAppId});
            return;
        }
        this.currentAppId = currentAppId;
    }

    /**
     * 绑定数据
     * @param tabData 当前 tabData
     * @param apps 更多中的 apps
     */
    public void bindTabData(HomeTabAppData tabData, List<IHomeTabApp> apps) {
        // Stores tabData for isEditable and sets the setting view for that data's user, or the
        // current user when tabData is null. It builds a new list so sorting never reorders the
        // caller's list, sends the selected id to both adapters and then calls setAppItems.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "886792394")) {
            surgeon.surgeon$dispatch("886792394", new Object[]{this, tabData, apps});
            return;
        }
        this.tabData = tabData;
        setSettingVisible(isUserVisible(tabData == null ? CommonUtils.getCurrentUserId() : tabData.getUserId()));

        List<IHomeTabApp> data = new ArrayList<>();
        if (!ListUtils.isEmpty(apps)) {
            data.addAll(apps);
        }
        // Outside lite mode, seat apps not already in the list are appended after the given apps.
        // contains uses the apps' equals, and because the list grows as it goes, a seat app
        // repeated in its own list is added once.
        if (!ContactInterface.getInterfaceImpl().isLiteMode() && tabData != null && tabData.getSeatData() != null) {
            List<IHomeTabApp> curSeatApps = tabData.getSeatData().getApps();
            if (!ListUtils.isEmpty(curSeatApps)) {
                for (IHomeTabApp app : curSeatApps) {
                    if (!data.contains(app)) data.add(app);
                }
            }
        }
        // The selected id is set before the data so the adapters already have it when setAppItems
        // fills them.
        if (gridAdapter != null) gridAdapter.setSelectedAppId(currentAppId);
        if (singleGroupAdapter != null) singleGroupAdapter.setSelectedAppId(currentAppId);
        setAppItems(data);
    }

    /**
     * Hiding the setting view also dismisses the guide bubble anchored to it. A null setting view
     * leaves only the dismissal.
     */
    public final void setSettingVisible(boolean visible) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1680119065")) {
            surgeon.surgeon$dispatch("-1680119065", new Object[]{this, visible});
            return;
        }
        if (gridSettingView != null) {
            gridSettingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (!visible && guidePopup != null) {
            guidePopup.dismiss();
        }
    }

    /**
     * Always asks for the current user, unlike bindTabData, so show() replaces whatever visibility
     * bindTabData derived from tabData's user.
     */
    public final boolean isCustomLayoutAllowed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2147124715")) {
            return (Boolean) surgeon.surgeon$dispatch("2147124715", new Object[]{this});
        }
        return isUserVisible(CommonUtils.getCurrentUserId());
    }

    /**
     * 是否需要展示自定义布局引导气泡
     */
    public boolean shouldShowGuide() {
        // True only while custom layout is allowed and the preference flag has never been written;
        // show() writes it, so the guide is offered at most once.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1566138824")) {
            return (Boolean) surgeon.surgeon$dispatch("-1566138824", new Object[]{this});
        }
        if (!isCustomLayoutAllowed()) {
            return false;
        }
        return !PrefUtil.getBoolean("pref_custom_layout_more_guide_shown", false);
    }

    /**
     * 展示弹窗
     */
    public void show() {
        // Setting visibility is refreshed even when the sheet is already showing; after that the
        // call returns early. A first show resets the height to peek and slides contentView up
        // from peekHeight while fading it in over 150ms, then tries the guide bubble.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1767337128")) {
            surgeon.surgeon$dispatch("1767337128", new Object[]{this});
            return;
        }
        setSettingVisible(isCustomLayoutAllowed());
        if (isShown) {
            return;
        }

        boolean showCustomLayoutGuide = shouldShowGuide();
        if (showCustomLayoutGuide) {
            // The flag is stored before the bubble is attempted, so it is not offered again even
            // if showCustomLayoutGuide later returns early or show() fails.
            PrefUtil.putBoolean("pref_custom_layout_more_guide_shown", true);
        }

        if (AbTestSwitch.isRefreshOnShowEnabled()) {
            // Under the refresh switch, each show clears the app ids the adapters have recorded,
            // so items can be reported again.
            if (gridAdapter != null) gridAdapter.clearReportedAppIds();
            if (singleGroupAdapter != null) singleGroupAdapter.clearExposedAppIds();
        }
        // 先设置可见性，让 contentView 完成布局以获取正确的高度
        isShown = true;
        setVisibility(View.VISIBLE);

        // 重置高度并设置 SheetHeight
        currentHeight = peekHeight;
        // The list layout is not collapsible and keeps the height setAppItems gave it.
        if (isCollapsible) {
            setSheetHeight(isWrapContent ? ViewGroup.LayoutParams.WRAP_CONTENT : peekHeight);
        }

        // 从底部弹出的动画
        this.contentView.setTranslationY(peekHeight); // 从底部开始
        this.contentView.setAlpha(0f);
        this.contentView.animate()
                .translationY(0)
                .alpha(1f)
                .setDuration(150)
                .withEndAction(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "-1143304311")) {
                            surgeon.surgeon$dispatch("-1143304311", new Object[]{this});
                            return;
                        }
                        // The guide waits for the slide-in to finish, since it needs the setting
                        // view on screen and attached to a window.
                        showCustomLayoutGuide(showCustomLayoutGuide);
                    }
                })
                .start();

        try {
            // Moves accessibility focus to the list; any exception is only printed, so show()
            // still completes.
            appsRecyclerView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without a popup unless visible is true, custom layout is allowed and the setting
     * view exists, is shown and has a window token. The popup is built once from the anchor's
     * position at that moment and reused on later calls.
     */
    public final void showCustomLayoutGuide(boolean visible) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1014690413")) {
            surgeon.surgeon$dispatch("-1014690413", new Object[]{this, visible});
            return;
        }
        if (!visible || !isCustomLayoutAllowed() || gridSettingView == null || !gridSettingView.isShown()
                || gridSettingView.getWindowToken() == null) {
            return;
        }
        if (guidePopup == null) {
            int margin = getResources().getDimensionPixelSize(com.dingtalk.nest.R.dimen.dp16);
            Rect windowRect = new Rect();
            gridSettingView.getWindowVisibleDisplayFrame(windowRect);
            int windowWidth = windowRect.width();
            int windowLeft = windowRect.left;
            // A window frame with no width falls back to the full display width with a left edge
            // of 0.
            if (windowWidth <= 0) {
                windowWidth = getResources().getDisplayMetrics().widthPixels;
                windowLeft = 0;
            }
            int[] location = new int[2];
            gridSettingView.getLocationOnScreen(location);
            int anchorX = location[0] - windowLeft;
            int desiredPopupLeft = anchorX - getResources().getDimensionPixelSize(com.dingtalk.nest.R.dimen.dp32);
            // The popup's left edge sits 32dp left of the anchor but never inside the margin. For
            // example, a 1080px window with the anchor at 900, a 96px offset and a 48px margin
            // gives left 804, available width 1080 - 804 - 48 = 228, and arrowOffset 804 - 900 =
            // -96.
            int popupLeft = Math.max(margin, desiredPopupLeft);
            int availableWidth = windowWidth - popupLeft - margin;
            int maxWidth = Math.min(Math.max(0, availableWidth), getResources().getDimensionPixelSize(R.dimen.home_custom_layout_guide_max_width));
            // A width of zero or less means there is no room to the right of the popup's left
            // edge, so no popup is built.
            if (maxWidth <= 0) {
                return;
            }
            int arrowOffset = popupLeft - anchorX;
            guidePopup = DtToolTipPopup.create(getContext())
                    .setBackgroundColor(ContextCompat.getColor(getContext(), com.taobao.taopai.business.R.color.ui_popover_bg_color))
                    .setOnViewListener((view, tooltip) -> bindGuideView(view, tooltip))
                    .setAnchorView(gridSettingView)
                    .setPosition(7)
                    .setWidth(maxWidth)
                    .setOffsetX(arrowOffset)
                    .setOnRealWidthHeightAlreadyListener((popup, position, gravity, width, height) ->
                            updateArrowPosition(arrowOffset, popup, position, gravity, width, height))
                    .build();
        }
        // Only RuntimeException is caught; on failure guidePopup stays set and is reused next
        // time.
        try {
            guidePopup.show();
        } catch (RuntimeException e) {
            Log.e("HomeMoreBottomSheet", "show custom layout guide failed", e);
        }
    }


    /**
     * Fills the tooltip's layout with the guide content and 12dp padding on every side, and lets
     * the close view dismiss that tooltip. It returns without change if either argument is null or
     * the layout is not a ViewGroup.
     */
    public final void bindGuideView(View contentView, final DtToolTipPopup tooltip) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1168463328")) {
            surgeon.surgeon$dispatch("-1168463328", new Object[]{this, contentView, tooltip});
            return;
        }
        if (contentView == null || tooltip == null) {
            return;
        }
        Object layoutObj = contentView.findViewById(com.taobao.tao.log.R.id.tool_tip_layout);
        if (!(layoutObj instanceof ViewGroup)) {
            return;
        }
        ViewGroup layout = (ViewGroup) layoutObj;
        int padding = contentView.getResources().getDimensionPixelSize(com.dingtalk.nest.R.dimen.dp12);
        layout.setPadding(padding, padding, padding, padding);

        // The tooltip's own children are removed first, so only the guide layout is shown inside
        // it.
        layout.removeAllViews();
        LayoutInflater.from(contentView.getContext())
                .inflate(R.layout.view_home_custom_layout_guide, layout, true);
        View closeView = layout.findViewById(R.id.home_custom_layout_guide_close);
        if (closeView != null) {
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopup(tooltip, v);
                }
            });
        }
    }

    public static void dismissPopup(DtToolTipPopup tooltip, View clickedView) {
        tooltip.dismiss();
    }

    /**
     * Places the arrow at half the measured width, shifted by the opposite of the popup's
     * horizontal offset and centred on its own width. For example, width 600, offset -96 and a
     * 24px arrow give 300 + 96 - 12 = 384. Content views that are not DtToolTipLayout are left
     * unchanged.
     */
    public static void updateArrowPosition(int arrowOffset, BasePopup popup, int position, int gravity, int width, int height) {
        View popupView = popup.getContentView();

        if (popupView instanceof DtToolTipLayout) {
            DtToolTipLayout toolTipLayout = (DtToolTipLayout) popupView;
            // 箭头位置：宽度的一半减去弹窗偏移，再减去箭头宽度的一半
            int arrowPosition = width / 2 - arrowOffset - (toolTipLayout.getArrowWidth() / 2);

            toolTipLayout.setArrowPosition(arrowPosition);
            
            toolTipLayout.invalidate();
        }
    }

    /**
     * Animates the laid-out height to targetHeight over 300ms. currentHeight is set at once rather
     * than when the animation ends, so a drag that starts during the animation is measured from
     * the target.
     */
    public final void animateSheetHeight(int targetHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1776084865")) {
            surgeon.surgeon$dispatch("1776084865", new Object[]{this, targetHeight});
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(contentView.getHeight(), targetHeight);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyAnimatedHeight(animation);
            }
        });

        animator.start();
        currentHeight = targetHeight;
        // With the adaptive switch, an expanded collapsible sheet keeps currentHeight at
        // peekHeight. Later drags then start from peekHeight, and onTouchEvent treats the sheet as
        // being in its small-height state.
        if (AbTestSwitch.isAdaptivePeekHeightEnabled() && isCollapsible && targetHeight > peekHeight) {
            currentHeight = peekHeight;
        }
    }

    /**
     * Returns null for no groups. Otherwise, in map order, it adds a header (type 0) when one
     * applies, then each valid app: type 1 in collapsible layouts and type 2 otherwise. Groups
     * with no valid app are skipped with their header. For example, default [a, b] and other [c],
     * collapsible with custom groups off, give a, b, other-title, c.
     */
    public List<HomeMoreGridAdapter.GridItem> buildGridItems(Map<String, List<IHomeTabApp>> groupedApps, boolean showTitle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2112271096")) {
            return (List) surgeon.surgeon$dispatch("-2112271096", new Object[]{this, groupedApps, showTitle});
        }
        if (groupedApps == null || groupedApps.isEmpty()) return null;
        List<HomeMoreGridAdapter.GridItem> items = new ArrayList<>();
        for (String groupName : groupedApps.keySet()) {
            List<IHomeTabApp> apps = groupedApps.get(groupName);
            if (ListUtils.isEmpty(apps)) {
                continue;
            }
            List<HomeMoreGridAdapter.GridItem> curItems = new ArrayList<>();
            // 添加当前分组中的应用
            for (IHomeTabApp app : apps) {
                if (app == null || !app.isValid()) {
                    continue;
                }
                if (isCollapsible) {
                    curItems.add(new HomeMoreGridAdapter.GridItem(1, app));
                } else {
                    curItems.add(new HomeMoreGridAdapter.GridItem(2, app));
                }
            }
            if (ListUtils.isEmpty(curItems)) {
                continue;
            }
            // With custom groups the header carries the group id itself; otherwise it carries a
            // string resource id. The list layout is not collapsible and gets no headers.
            if (isCollapsible && CommonUtils.isCustomGroupEnabled()) {
                items.add(new HomeMoreGridAdapter.GridItem(0, groupName));
            } else if (isCollapsible && !DEFAULT_GROUP_ID.equals(groupName)) {
                // 默认分组不显示标题
                int titleResid = NumberUtils.unboxInt(groupTitleResIds.get(groupName), 0);
                items.add(new HomeMoreGridAdapter.GridItem(0, titleResid));
            }
            // 添加到总结果列表
            items.addAll(curItems);
        }
        return items;
    }

    /**
     * Only the draggable sectioned grid intercepts; other layouts use the default behaviour.
     * Returning true on a move sends the rest of the gesture to onTouchEvent, which then does the
     * dragging.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-727797216")) {
            return (Boolean) surgeon.surgeon$dispatch("-727797216", new Object[]{this, ev});
        }
        if (!isWrapContent && isCollapsible) {
            boolean atOrBelowPeek = currentHeight <= peekHeight;
            // With the adaptive switch, only a height strictly below peek counts as small. A sheet
            // exactly at peek, which is where that switch keeps an expanded sheet's currentHeight,
            // then intercepts only downward drags.
            boolean isSmallHeightMode = AbTestSwitch.isAdaptivePeekHeightEnabled() ? currentHeight < peekHeight : atOrBelowPeek;
            if (isSmallHeightMode) {
                // 处于小高度模式，拦截超过阈值的拖拽事件
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownY = ev.getRawY();
                    //处于小高度模式重置状态
                    isDragging = false;
                    return false;
                } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                    float dy = ev.getRawY() - touchDownY;
                    // In the small state, movement beyond touchSlop in either direction is taken
                    // from the list.
                    return Math.abs(dy) > touchSlop;
                }
                return false;
            } else {
                // 处于半遮罩状态，只拦截向下拖拽
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownY = ev.getRawY();
                    return false;
                } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                    float dy = ev.getRawY() - touchDownY;
                    // When expanded, only a downward drag beyond touchSlop is taken, and only
                    // while the list is at its top; upward moves keep scrolling the list.
                    return canDragDown && dy > touchSlop; // 向下拖动，允许拦截
                }
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1217358801")) {
            surgeon.surgeon$dispatch("1217358801", new Object[]{this, w, h, oldw, oldh});
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        this.screenHeight = h;
    }

    /**
     * Handles dragging only in the sectioned grid. Clicking the root makes this view clickable, so
     * the default handling accepts ACTION_DOWN and this view keeps getting the gesture's moves.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "747874052")) {
            return (Boolean) surgeon.surgeon$dispatch("747874052", new Object[]{this, event});
        }
        // 处理拖拽逻辑
        if (isWrapContent || !isCollapsible) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getRawY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float currentY = event.getRawY();
                this.touchCurrentY = currentY;
                float dy = currentY - touchDownY;
                // Unlike onInterceptTouchEvent, this test ignores the adaptive switch: at or below
                // peek, both directions drag.
                if (currentHeight <= peekHeight) {
                    // 小高度模式，上下拖动都可触发拖拽
                    if (!isDragging && Math.abs(dy) > touchSlop) {
                        isDragging = true;
                    }
                    if (isDragging) {
                        dragSheet(dy);
                        return true;
                    }
                    return false;
                } else {
                    // 向下拖拽，处理下划关闭抽屉操作
                    if (currentHeight > peekHeight) {
                        // When expanded, a drag can start only downward with the list at its top;
                        // once started, upward movement in the same gesture also resizes the
                        // sheet.
                        if (!isDragging && canDragDown && dy > touchSlop) {
                            isDragging = true;
                        }
                        if (isDragging) {
                            dragSheet(dy);
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 拖拽结束处理
                if (isDragging) {
                    onDragRelease();
                    isDragging = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Reflects isShown, which stays true until the hide animation finishes.
     */
    public boolean isShowing() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1047765026")) {
            return (Boolean) surgeon.surgeon$dispatch("1047765026", new Object[]{this});
        }
        return isShown;
    }

    /**
     * The same listener goes to both adapters, which init always creates, and also serves the
     * root-view click from init.
     */
    public void setTabAppClickListener(OnTabAppClickListener tabAppClickListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "158754495")) {
            surgeon.surgeon$dispatch("158754495", new Object[]{this, tabAppClickListener});
            return;
        }
        this.tabAppClickListener = tabAppClickListener;
        gridAdapter.setClickListener(tabAppClickListener);
        singleGroupAdapter.setClickListener(tabAppClickListener);
    }

    public void setEditMask(View mask) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1825370843")) {
            surgeon.surgeon$dispatch("-1825370843", new Object[]{this, mask});
            return;
        }
        this.editMask = mask;
    }

    /**
     * Editing needs the edit switch and either no tabData or tabData that is not read-only.
     */
    public final boolean isEditable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "90151456")) {
            return (Boolean) surgeon.surgeon$dispatch("90151456", new Object[]{this});
        }
        return AbTestSwitch.isMoreEditEnabled() && (tabData == null || !tabData.isReadOnly());
    }

    public final boolean isUserVisible(long userId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1732549095")) {
            return (Boolean) surgeon.surgeon$dispatch("-1732549095", new Object[]{this, userId});
        }
        return ContactInterface.getInterfaceImpl().isCustomLayoutEnabled(userId);
    }

    public void setMoreHideListener(IMoreHideListener hideListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1655455103")) {
            surgeon.surgeon$dispatch("1655455103", new Object[]{this, hideListener});
            return;
        }
        this.hideListener = hideListener;
    }

    /**
     * Adds dividerHeight below every item except the last, so n items get n - 1 gaps.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private static transient ISurgeon $surgeonFlag;
        public int dividerHeight;

        public SpaceItemDecoration(int dividerHeight) {
            this.dividerHeight = dividerHeight;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2101077")) {
                surgeon.surgeon$dispatch("2101077", new Object[]{this, outRect, view, parent, state});
                return;
            }
            // The last position is read from the attached adapter, so an item that later stops
            // being last gets its gap only when offsets are computed again.
            if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1)  // 如果不是最后一个 item，底部就添加间距
                outRect.bottom = dividerHeight;
        }
    }


}
