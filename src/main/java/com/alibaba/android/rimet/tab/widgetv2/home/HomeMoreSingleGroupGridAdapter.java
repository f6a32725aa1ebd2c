/*
 * Shows one group of home tab apps as a four-column grid in the "more" panel and supports
 * reordering them by drag. setData wraps each valid app as a type-1 GridItem and snapshots the
 * list into backupItems, and bind draws the icon, label, badge and edit styling for each cell. In
 * edit mode, a long press turns the pressed cell into a placeholder, records dragPosition and
 * starts a drag. The listener attached in onAttachedToRecyclerView then moves that placeholder
 * under the pointer, saves the new order on drop and restores the snapshot on reset. Outside edit
 * mode, a tap passes the app id to clickListener, and a long press on a nonstandard app opens a
 * delete menu over a dimming overlay.
 */
package com.alibaba.android.rimet.tab.widgetv2.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkui.bubble.DtRedView;
import com.alibaba.android.dingtalkui.popuplist.DtDropMenuAdapter;
import com.alibaba.android.dingtalkui.popuplist.DtListPopupWindow;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.tab.edit.HomeTabDragHelper;
import com.alibaba.android.rimet.tab.model.TabSortObject;
import com.alibaba.android.rimet.tab.widgetv2.OnTabAppClickListener;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.dingtalk.launcherbase.home.TabAppNotificationModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AbTestSwitch;
import unnamed.AppLogger;
import unnamed.AppMenuHelper;
import unnamed.ColorResolver;
import unnamed.CommonUtils;
import unnamed.DensityUtil;
import unnamed.HomeTabManager;
import unnamed.ListUtils;
import unnamed.TabButtonStyle;

public class HomeMoreSingleGroupGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * GridSpaceItemDecoration uses this to work out a cell's column from its adapter position, so
     * the offsets only line up when the grid really has four columns.
     */
    private static final int COLUMN_COUNT = 4;
    public OnTabAppClickListener clickListener;
    /**
     * Cells in display order; app cells have type 1 and a non-null app, while drag gaps use
     * PlaceholderViewHolder.TYPE with a null app. A null entry is also treated as a placeholder by
     * getItemViewType and removePlaceholders.
     */
    public final List<GridItem> items = new ArrayList<>();
    /**
     * App ids already reported as exposed, so each id is recorded once until clearExposedAppIds
     * empties the set.
     */
    public final Set<String> exposedAppIds = new HashSet<>();
    public String selectedAppId;
    public boolean editMode = false;
    public boolean editEnabled = false;
    /**
     * Snapshot of items taken in setData and again when a drag starts; the drag listener's reset
     * copies it back to undo a cancelled drag.
     */
    public final List<GridItem> backupItems = new ArrayList<>();
    /**
     * A cell's shake animation is picked by adapter position modulo the array length, so
     * neighbouring cells wobble out of step.
     */
    public final int[] shakeAnimations = { R.anim.home_tab_edit_shake_animation1, R.anim.home_tab_edit_shake_animation2,
        R.anim.home_tab_edit_shake_animation3, R.anim.home_tab_edit_shake_animation4,
        R.anim.home_tab_edit_shake_animation5 };
    public RecyclerView recyclerView;
    public HomeTabDragHelper.DragListener dragListener;
    /**
     * Index of the placeholder cell while a drag is in progress, and NO_POSITION (-1) otherwise.
     */
    public int dragPosition = RecyclerView.NO_POSITION;
    /**
     * Dimming view added over the activity content while the app menu is open; the popup's dismiss
     * listener removes it and clears this field.
     */
    public View overlayView;

    /**
     * One grid cell: a view type paired with the app it shows, or with null for a placeholder.
     */
    public static class GridItem {
        public int type;
        public IHomeTabApp app;

        public GridItem(int type, IHomeTabApp app) {
            this.type = type;
            this.app = app;
        }
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public final TextView iconView;
        public final TextView nameView;
        public final DtRedView redDot;
        public final View editableIcon;
        /**
         * Set on each bind; it stays null until the first bind, which is why the click handlers
         * check it first.
         */
        public IHomeTabApp app;

        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.app_icon);
            nameView = itemView.findViewById(R.id.app_name);
            redDot = itemView.findViewById(R.id.app_red_dot);
            editableIcon = itemView.findViewById(R.id.app_editable_icon);
            editableIcon.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Edit mode needs both the feature switch (editEnabled) and the current state
                    // (editMode). A tap there toggles the app through HomeTabManager, or shows a
                    // toast if the app can't be edited; otherwise the tap goes to clickListener.
                    if (editEnabled && editMode) {
                        if (app != null) {
                            if (CommonUtils.isUnsupportedApp(app)) {
                                showUnsupportedToast(app);
                                return;
                            }
                            HomeTabManager.getInstance().toggleApp(app.getAppId());
                        }
                    } else {
                        if (clickListener != null && app != null) {
                            clickListener.onClick(app.getAppId());
                        }
                    }
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning true consumes the long press, so an app that can't be edited
                    // neither starts a drag nor falls through to the normal long-click handling.
                    if (editEnabled && editMode) {
                        // 不支持编辑的入口不允许拖拽
                        if (CommonUtils.isUnsupportedApp(app)) {
                            return true;
                        }
                        // 备份当前数据
                        backupItems.clear();
                        backupItems.addAll(items);

                        int position = getAdapterPosition();
                        if (position >= 0 && position < items.size()) {
                            // The cell is swapped in place, not removed, so the list keeps its
                            // size and the dragged app's slot becomes the first gap; dragPosition
                            // then tracks where that gap moves.
                            items.set(position, new GridItem(PlaceholderViewHolder.TYPE, null));
                            notifyItemChanged(position);
                            dragPosition = position;
                            // 触发拖拽
                            HomeTabDragHelper.startDrag(view, app, true);
                            return true;
                        }
                    } else {
                        // Outside edit mode, only nonstandard apps get the long-press menu, and
                        // only when the platform switch allows them.
                        if (MainModuleInterface.getInstance().isNonstandardAppEnabled() && app != null && TextUtils.equals(app.getAppType(), "nonstandard")) {
                            HomeMoreSingleGroupGridAdapter.this.showAppMenu(app, view);
                            return true;
                        }
                    }
                    // Returning false leaves the long press unhandled, for example when the
                    // holder's position is stale during a layout change.
                    return false;
                }
            });
        }

        public void bind(GridItem item) {
            if (item == null || item.app == null) {
                return;
            }
            app = item.app;

            // The fallback path catches a RuntimeException thrown while reading the button style
            // and goes on with the app's own icon font and text instead.
            if (ContactInterface.getInstance().isTabFallbackEnabled()) {
                TabButtonStyle buttonStyle = null;
                try {
                    buttonStyle = item.app.getTabButtonStyle();
                } catch (RuntimeException e) {
                    AppLogger.logError("HomeMoreSingleGroupGridAdapter", "", "bind app style failed, appId=" + item.app.getAppId() + ", error=" + e.getMessage());
                }

                // With no style, the icon glyph comes from the app's icon font resource; with a
                // style, it comes from the style. Either way an empty result falls back to a
                // default framework glyph.
                String iconText = (buttonStyle == null) ? itemView.getResources().getString(CommonUtils.getIconResId(item.app.getIconFont())) : CommonUtils.getButtonIconText(buttonStyle);
                if (TextUtils.isEmpty(iconText)) {
                    iconText = ColorResolver.getString(com.taobao.tao.log.R.string.icon_XDS_FrameWork);
                }
                iconView.setText(iconText);

                // The label falls back step by step: style text (or the app's icon text when there
                // is no style), then the title, then the app id. For example, an app with empty
                // icon text and empty title is labelled with its id.
                String buttonText = (buttonStyle == null) ? item.app.getIconText() : buttonStyle.text;
                if (TextUtils.isEmpty(buttonText)) {
                    buttonText = item.app.getTitle();
                }
                if (TextUtils.isEmpty(buttonText)) {
                    buttonText = item.app.getAppId();
                }
                nameView.setText(buttonText);
            } else {
                // Without fallback, a null style is replaced by an empty one so the icon helper
                // still gets an object; the label is then whatever text that style holds.
                TabButtonStyle buttonStyle = item.app.getTabButtonStyle();
                if (buttonStyle == null) {
                    buttonStyle = new TabButtonStyle(null, 0, 0, null, null);
                }
                String iconText = CommonUtils.getButtonIconText(buttonStyle);
                if (TextUtils.isEmpty(iconText)) {
                    iconText = ColorResolver.getString(com.taobao.tao.log.R.string.icon_XDS_FrameWork);
                }
                iconView.setText(iconText);
                nameView.setText(buttonStyle.text);
            }

            // Selection is only applied here, so a change to selectedAppId appears once the cell
            // is bound again.
            itemView.setSelected(TextUtils.equals(app.getAppId(), selectedAppId));

            // 显示红点
            TabAppNotificationModel notificationModel = app.getNotificationModel();
            if (notificationModel == null) {
                redDot.setVisibility(View.GONE);
            } else {
                // Badge kinds map to DtRedView text types: DOT uses 0, NUM uses 1 with the count
                // shown, and NEW uses 3. A NUM badge with a count of 0 or less, or any other type,
                // hides the badge.
                if (notificationModel.type == TabAppNotificationModel.TYPE.DOT) {
                    redDot.setTextType(0);
                    redDot.setVisibility(View.VISIBLE);
                } else if (notificationModel.type == TabAppNotificationModel.TYPE.NUM &&
                        notificationModel.count > 0) {
                    redDot.setTextType(1);
                    redDot.setText(String.valueOf(notificationModel.count));
                    redDot.setVisibility(View.VISIBLE);
                } else if (notificationModel.type == TabAppNotificationModel.TYPE.NEW) {
                    redDot.setTextType(3);
                    redDot.setVisibility(View.VISIBLE);
                } else {
                    redDot.setVisibility(View.GONE);
                }
            }
            // In edit mode the badge is faded out through alpha rather than hidden, and the edit
            // marker is shown. Apps that can't be edited are dimmed to 40% and stay still, while
            // the others shake.
            if (editEnabled && editMode) {
                itemView.setBackgroundResource(R.drawable.shape_fern_more_grid_theme_app_editable_bg);
                redDot.setAlpha(0.0F);
                editableIcon.setVisibility(View.VISIBLE);
                if (CommonUtils.isUnsupportedApp(app)) {
                    itemView.setAlpha(0.4F);
                    stopShakeAnimation();
                } else {
                    itemView.setAlpha(1.0F);
                    playShakeAnimation();
                }
            } else {
                itemView.setBackgroundResource(R.drawable.shape_home_more_single_grid_app_bg);
                editableIcon.setVisibility(View.GONE);
                redDot.setAlpha(1.0F);
                itemView.setAlpha(1.0F);
                stopShakeAnimation();
            }
        }

        /**
         * Builds a toast of the app's name followed by a space and a fixed "can't add" message.
         * The name is the icon text or title on the fallback path, and the style text otherwise;
         * when no name is found, only the message is shown.
         */
        public final void showUnsupportedToast(IHomeTabApp app) {
            String message = "";
            if (ContactInterface.getInstance().isTabFallbackEnabled()) {
                String iconText = app.getIconText();
                if (TextUtils.isEmpty(iconText)) {
                    iconText = app.getTitle();
                }
                if (!TextUtils.isEmpty(iconText)) {
                    message = iconText + " ";
                }
                DensityUtil.showToast(StringUtils.concat(message, ColorResolver.getString(R.string.dt_tab_app_edit_error_un_support_add)));
            } else {
                TabButtonStyle buttonStyle = app.getTabButtonStyle();
                if (buttonStyle != null) {
                    message = buttonStyle.text + " ";
                }
                DensityUtil.showToast(StringUtils.concat(message, ColorResolver.getString(R.string.dt_tab_app_edit_error_un_support_add)));
            }
        }

        public final void playShakeAnimation() {
            int position = getAdapterPosition();
            itemView.clearAnimation();
            // Clearing first restarts the shake cleanly on rebind. For example, position 7 picks
            // index 7 % 5 = 2, and NO_POSITION (-1) is clamped to 0.
            Animation animation = AnimationUtils.loadAnimation(itemView.getContext(), shakeAnimations[Math.max(position, 0) % shakeAnimations.length]);
            itemView.startAnimation(animation);
        }

        public final void stopShakeAnimation() {
            itemView.clearAnimation();
        }
    }

    /**
     * Uses the app cell layout with the icon and name made invisible rather than gone, so the gap
     * keeps a full cell's size in the grid.
     */
    public static class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public static final int TYPE = 2;

        public PlaceholderViewHolder(@NonNull View itemView) {
            super(itemView);
            View iconView = itemView.findViewById(R.id.app_icon);
            View nameView = itemView.findViewById(R.id.app_name);
            if (iconView != null) {
                iconView.setVisibility(View.INVISIBLE);
            }
            if (nameView != null) {
                nameView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        GridItem item = items.get(position);
        // A null entry is drawn as a placeholder instead of failing later in bind.
        return item == null ? PlaceholderViewHolder.TYPE : item.type;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The RecyclerView is kept because the drag listener, drop hit-testing and the app menu
        // all need it.
        this.recyclerView = recyclerView;
        setupDragListener();
    }

    public final void setupDragListener() {
        if (recyclerView == null) {
            return;
        }
        // The listener is created only once and keeps its state in this adapter's fields, but it
        // is installed on whichever RecyclerView is attached now.
        if (dragListener == null) {
            dragListener = new HomeTabDragHelper.DragListener(new HomeTabDragHelper.DragListener.OnDropListener() {
                @Override
                public void onDrop(IHomeTabApp app, boolean changeGroup, View dragView, float rawX, float rawY) {
                    // Saves the app as placed in the more panel, directly after the item just
                    // before the placeholder. For example, a placeholder at index 3 with app X at
                    // index 2 gives behindAppId X, and index 0 leaves behindAppId empty. The cells
                    // themselves are not rearranged here.
                    if (dragPosition >= 0 && dragPosition < items.size() && app != null) {
                        TabSortObject sortObject = new TabSortObject();
                        sortObject.appId = app.getAppId();
                        sortObject.isInMore = true;
                        sortObject.behindAppId = "";
                        int previousPosition = dragPosition - 1;
                        if (previousPosition >= 0) {
                            GridItem previousItem = items.get(previousPosition);
                            if (previousItem != null && previousItem.app != null) {
                                sortObject.behindAppId = previousItem.app.getAppId();
                            }
                        }
                        HomeTabManager.getInstance().saveTabSort(sortObject);
                    }
                }

                @Override
                public void reset() {
                    // Puts back the snapshot taken at drag start, which also discards any
                    // placeholders in the current list.
                    items.clear();
                    items.addAll(backupItems);
                    notifyDataSetChanged();
                }

                @Override
                public void showPlaceholderAtPosition(float rawX, float rawY) {
                    if (recyclerView == null) {
                        return;
                    }
                    // Inserting at dragPosition or at dragPosition + 1 would leave the gap where
                    // it already is. For example, with the gap at 2 and the pointer over the right
                    // half of cell 2, the index is 3, so nothing changes.
                    int placeholderItemIndex = getDropIndex(rawX, rawY);
                    if (dragPosition == placeholderItemIndex || dragPosition == placeholderItemIndex - 1) {
                        return;
                    }

                    // 移除原位置
                    if (dragPosition >= 0) {
                        items.remove(dragPosition);
                        notifyItemRemoved(dragPosition);
                        // Removing the old gap shifts every later index down by one. For example,
                        // with the gap at 1 and a target of 4, the gap is removed at 1 and
                        // reinserted at 3, which keeps it before the same cell.
                        if (dragPosition < placeholderItemIndex) {
                            placeholderItemIndex --;
                        }
                    }

                    // 插入占位符
                    items.add(placeholderItemIndex, new GridItem(PlaceholderViewHolder.TYPE, null));
                    notifyItemInserted(placeholderItemIndex);
                    dragPosition = placeholderItemIndex;
                }

                // Converts raw screen coordinates into RecyclerView-local ones by subtracting the
                // view's screen position, then hit-tests a child. Empty space or a child without a
                // position returns items.size(), which appends the gap; the right half of a cell
                // targets the slot after it; and the result is clamped to 0..items.size().
                public final int getDropIndex(float rawX, float rawY) {
                    if (recyclerView == null) {
                        return 0;
                    }
                    int[] location = new int[2];
                    recyclerView.getLocationOnScreen(location);
                    float locationX = rawX - location[0];
                    float locationY = rawY - location[1];

                    View targetView = recyclerView.findChildViewUnder(locationX, locationY);
                    if (targetView == null) {
                        return items.size();
                    }

                    int targetPosition = recyclerView.getChildAdapterPosition(targetView);
                    if (targetPosition < 0) {
                        return items.size();
                    }

                    if (locationX > targetView.getLeft() + targetView.getWidth() / 2f) {
                        targetPosition ++;
                    }
                    return Math.max(0, Math.min(targetPosition, items.size()));
                }

                @Override
                public void hidePlaceholder() {
                    // Clears every gap, not just the one at dragPosition, so no stray placeholder
                    // is left behind.
                    removePlaceholders();
                    dragPosition = RecyclerView.NO_POSITION;
                }

                public final void removePlaceholders() {
                    boolean removed = false;
                    // Iterating backwards keeps the indices that are not yet visited valid as
                    // entries are removed.
                    for (int i = items.size() - 1; i >= 0; i--) {
                        GridItem item = items.get(i);
                        if (item == null || item.type == PlaceholderViewHolder.TYPE) {
                            items.remove(i);
                            removed = true;
                        }
                    }
                    if (removed) {
                        notifyDataSetChanged();
                    }
                    dragPosition = RecyclerView.NO_POSITION;
                }

            }, true);
        }
        recyclerView.setOnDragListener(dragListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Placeholder holders have nothing to bind, because their views were hidden when they were
        // created.
        if (holder instanceof AppViewHolder) {
            ((AppViewHolder) holder).bind(items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Both view types inflate the same layout, so a placeholder is exactly the size of an app
        // cell.
        View view = inflater.inflate(R.layout.item_home_more_single_grid_app, parent, false);
        if (viewType == PlaceholderViewHolder.TYPE) {
            return new PlaceholderViewHolder(view);
        }
        return new AppViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Exposure is recorded only when tab editing is on. Set.add returns false for an id that
        // is already present, so scrolling a cell back into view does not record it again.
        if (!AbTestSwitch.isTabEditEnabled()) {
            return;
        }

        if (holder instanceof AppViewHolder) {
            IHomeTabApp app = ((AppViewHolder) holder).app;
            if (app != null && !TextUtils.isEmpty(app.getAppId())) {
                if (exposedAppIds.add(app.getAppId())) {
                    CommonUtils.recordExposure(app.getAppId());
                }
            }
        }
    }

    /**
     * A full rebind is needed because each cell's background, badge alpha, edit marker and shake
     * depend on the mode.
     */
    public void setEditMode(boolean enabled) {
        this.editMode = enabled;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setData(List<IHomeTabApp> apps) {
        // Empty or null input clears the grid and its snapshot only on the fallback path;
        // otherwise the current cells are left on screen.
        if (ListUtils.isEmpty(apps)) {
            if (ContactInterface.getInstance().isTabFallbackEnabled()) {
                items.clear();
                backupItems.clear();
                notifyDataSetChanged();
            }
            return;
        }

        items.clear();
        for (IHomeTabApp app : apps) {
            // Null and invalid apps are skipped, so positions count only the apps that are shown,
            // and the snapshot matches the new list.
            if (app != null && app.isValid()) {
                items.add(new GridItem(1, app));
            }
        }

        backupItems.clear();
        backupItems.addAll(items);
        notifyDataSetChanged();
    }

    public void clearExposedAppIds() {
        exposedAppIds.clear();
    }

    public void setSelectedAppId(String appId) {
        // Sets selectedAppId without notifying, so the highlight changes on the next bind.
        selectedAppId = appId;
    }

    public void setEditEnabled(boolean editEnabled) {
        // Does not rebind; cells pick up the new value on their next bind, for example after
        // setEditMode.
        this.editEnabled = editEnabled;
    }

    public void setClickListener(OnTabAppClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 设置 SpanSizeLookup，使每个条目占 1 列
     */
    public void applySpanSizeLookup(@NonNull GridLayoutManager layoutManager) {
        // Every position, placeholders included, takes a single span, so a gap moves cells along
        // one slot at a time.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
    }

    /**
     * 网格间距装饰器
     */
    public static class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
        public final int spacing;
        public final int rowSpacing;

        public GridSpaceItemDecoration(int spacing, int rowSpacing) {
            this.spacing = spacing;
            this.rowSpacing = rowSpacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Splits the horizontal spacing so each cell loses the same total width. With spacing
            // 40, columns 0 to 3 get left/right values of 0/30, 10/20, 20/10 and 30/0, which is 30
            // per cell. Every row but the first gets rowSpacing above it.
            int position = parent.getChildAdapterPosition(view);
            if (position < 0) {
                return;
            }
            int column = position % COLUMN_COUNT;
            outRect.left = column * spacing / COLUMN_COUNT;
            outRect.right = spacing - (column + 1) * spacing / COLUMN_COUNT;
            if (position >= COLUMN_COUNT) {
                outRect.top = rowSpacing;
            }
        }
    }

    /**
     * Needs an attached RecyclerView and a live activity. The dimming overlay is added only when
     * the activity's content view is a FrameLayout, and the popup is anchored to the pressed cell.
     */
    public final void showAppMenu(IHomeTabApp app, View view) {
        if (recyclerView == null) {
            return;
        }
        Context context = recyclerView.getContext();
        Activity activity = DensityUtil.getActivity(context);
        if (!DensityUtil.isActivityAlive(activity)) {
            return;
        }

        View contentView = activity.findViewById(android.R.id.content);
        if (contentView instanceof FrameLayout) {
            overlayView = new View(context);
            overlayView.setBackgroundResource(com.dingtalk.nest.R.color.ui_common_overlay_color);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            ((ViewGroup) contentView).addView(overlayView, layoutParams);
        }

        DtListPopupWindow popupWindow = new DtListPopupWindow(context);
        List<DtDropMenuAdapter.MenuItem> menuItems = new ArrayList<>();
        // The menu holds a single delete entry.
        menuItems.add(new DtDropMenuAdapter.MenuItem(0, context.getResources().getString(R.string.chat_menu_delete), 0, ColorResolver.getIcon(context, com.taobao.taopai.business.R.string.ding_icons_Delete_L_outlined)));

        popupWindow.setAdapter(new DtDropMenuAdapter(context, menuItems, true));
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Removal runs only for id 0. If it throws, the error is logged and dismiss is
                    // skipped, so the popup stays open.
                    if (id == 0) {
                        AppMenuHelper.getInstance().removeApp(app.getAppId());
                    }
                    popupWindow.dismiss();
                } catch (Exception e) {
                    AppLogger.logError("HomeMoreSingleGroupGridAdapter", "", "showNonstandardOperationDialog error : " + e.getMessage());
                }
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Checking the parent avoids removing an overlay that was never added, for example
                // when the content view is not a FrameLayout.
                if (overlayView != null && overlayView.getParent() != null) {
                    ((ViewGroup) overlayView.getParent()).removeView(overlayView);
                    overlayView = null;
                }
            }
        });
        popupWindow.setAnchorView(view);
        popupWindow.setHorizontalOffset(0);
        popupWindow.show();
    }
}
