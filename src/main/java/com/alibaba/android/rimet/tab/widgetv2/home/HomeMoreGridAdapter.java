/*
 * Shows the "more" list of home tab apps as a RecyclerView with section headers, grid rows and
 * linear rows, and lets users reorder linear rows by dragging in edit mode. Callers fill it
 * through setData, which keeps both the visible list and a backup copy. A long press on an
 * editable linear row swaps the row for a placeholder and starts a drag. The drag listener then
 * moves the placeholder as the pointer moves, and on drop reports the new order to TabManager,
 * naming the app that now sits in front of it. Icons load as remote images or as icon-font
 * drawables, and each app's exposure is reported once per app id.
 */
package com.alibaba.android.rimet.tab.widgetv2.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkui.bubble.DtRedView;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.android.dingtalkui.popuplist.DtDropMenuAdapter;
import com.alibaba.android.dingtalkui.popuplist.DtListPopupWindow;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.tab.edit.HomeTabDragHelper;
import com.alibaba.android.rimet.tab.model.TabSortObject;
import com.alibaba.android.rimet.tab.widgetv2.OnTabAppClickListener;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.dingtalk.launcherbase.home.TabAppNotificationModel;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.laiwang.protocol.media.MediaIdEncodingException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AppRemover;
import unnamed.AppLogger;
import unnamed.ColorResolver;
import unnamed.DensityUtil;
import unnamed.MediaIdDecoder;
import unnamed.TabButtonStyle;
import unnamed.TabManager;
import unnamed.TextIconDrawable;
import unnamed.ListUtils;
import unnamed.CommonUtils;
import unnamed.AbTestSwitch;

/**
 * Adapter whose view type comes straight from GridItem.type. The RecyclerView is captured in
 * onAttachedToRecyclerView, and the drag, menu and placeholder logic all need it, so they do
 * nothing until the adapter is attached.
 */
public class HomeMoreGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static String TAG = "HomeMoreGridAdapter";
    /**
     * Five shake variants; linear rows pick one by adapter position modulo the array length, so
     * neighbouring rows shake out of phase.
     */
    public final int[] shakeAnimations = {
        R.anim.home_tab_edit_shake_animation1,
        R.anim.home_tab_edit_shake_animation2,
        R.anim.home_tab_edit_shake_animation3,
        R.anim.home_tab_edit_shake_animation4,
        R.anim.home_tab_edit_shake_animation5
    };
    
    /**
     * One row of the list, built by the constructor that fits its type: a header carries a title
     * resource or string, an app row carries an IHomeTabApp, and a placeholder carries an empty
     * title.
     */
    public static class GridItem {
        public int type; // 0: header, 2: linear app, 3: placeholder, others: grid app
        public String titleString;
        public int titleResId;
        public IHomeTabApp app;

        public GridItem(int type, int titleResId) {
            this.type = type;
            this.titleResId = titleResId;
        }

        public GridItem(int type, String titleString) {
            this.type = type;
            this.titleString = titleString;
        }

        public GridItem(int type, IHomeTabApp app) {
            this.type = type;
            this.app = app;
        }
    }

    /**
     * Group ids that share the "other" header title, mapped in GROUP_TITLE_RES.
     */
    public static final String[] DEFAULT_GROUP_IDS = {"group_default", "group_mock_other"};
    /**
     * Static map, so every adapter instance writes the same two entries into it; building another
     * adapter just overwrites them with equal values.
     */
    public static final Map<String, Integer> GROUP_TITLE_RES = new HashMap<>();

    public HomeMoreGridAdapter() {
        // Both default groups are shown under the "other" title
        GROUP_TITLE_RES.put(DEFAULT_GROUP_IDS[0], R.string.dt_fern_more_other);
        GROUP_TITLE_RES.put(DEFAULT_GROUP_IDS[1], R.string.dt_fern_more_other);
    }

    /**
     * Rows the RecyclerView shows right now, including any placeholder row inserted during a drag.
     */
    public List<GridItem> items = new ArrayList<>();
    /**
     * App ids whose exposure has already been reported; Set.add returning false is what stops a
     * second report.
     */
    public final Set<String> reportedAppIds = new HashSet<>();
    public ImageMagician imageMagician;
    public GridLayoutManager layoutManager;
    public OnTabAppClickListener clickListener;
    /**
     * Compared with each bound app's id to set the row's selected state.
     */
    public String selectedAppId;
    public List<IHomeTabApp> tabApps = new ArrayList<>();
    public HomeTabDragHelper.DragListener dragListener;
    public RecyclerView recyclerView;
    public View overlayView;
    /**
     * Index of the placeholder row in items, or -1 when there is none.
     */
    public int placeholderPosition = -1;
    /**
     * Only refreshed in setData while the icon-tint switch is on, so it otherwise keeps its
     * earlier value.
     */
    public boolean tintIcons = false;
    /**
     * Row editing needs both editable and editMode to be true.
     */
    public boolean editMode = false;
    public boolean editable = false;
    /**
     * Snapshot that reset restores; taken in setData and again when a drag starts.
     */
    public List<GridItem> backupItems = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Lets exposures be reported again, since each id is otherwise reported only once.
     */
    public void clearReportedAppIds() {
        reportedAppIds.clear();
    }

    public void setSelectedAppId(String appId) {
        this.selectedAppId = appId;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Rebinds every row so linear rows switch their background, edit icon and shake animation at
     * once.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows and the backup snapshot with a caller's list; the list is copied into the
     * adapter's own lists.
     */
    public void setData(List<GridItem> list) {
        // With a null or empty list the current rows are kept, unless the empty-data-clear flag is
        // on, in which case both lists are emptied.
        if (ListUtils.isEmpty(list)) {
            if (ContactInterface.getInstance().isEmptyDataClearEnabled()) {
                items.clear();
                backupItems.clear();
                notifyDataSetChanged();
                return;
            }
            return;
        }
        if (AbTestSwitch.isIconTintEnabled()) {
            tintIcons = CommonUtils.shouldTintIcon();
        }
        // The backup is refreshed with the same data so a later reset returns to this list, not an
        // older one.
        items.clear();
        items.addAll(list);
        backupItems.clear();
        backupItems.addAll(list);
        
        notifyDataSetChanged();
    }

    /**
     * Must run with the grid's layout manager so headers get their wider span.
     */
    public void setupSpanSize(@NonNull GridLayoutManager gridLayoutManager) {
        this.layoutManager = gridLayoutManager;
        this.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers take 4 spans and every other row takes 1.
                return HomeMoreGridAdapter.this.getItemViewType(position) == 0 ? 4 : 1;
            }
        });
    }

    /**
     * A null row is treated as type 0, so it gets a header holder.
     */
    public int getItemViewType(int position) {
        GridItem gridItem = items.get(position);
        if (gridItem == null) {
            return 0; 
        }

        return gridItem.type;
    }

    /**
     * The RecyclerView is kept before setupDragListener runs, because that method returns early
     * without it.
     */
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        setupDragListener();
    }

    /**
     * LinearAppViewHolder is an AppViewHolder, so its overriding bind runs here; placeholder
     * holders are left unbound.
     */
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) viewHolder).bind(items.get(position));
        } else if (viewHolder instanceof AppViewHolder) {
            ((AppViewHolder) viewHolder).bind(items.get(position));
        }
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Placeholders inflate the linear row layout, so they take the same height as the row they
        // stand in for.
        if (viewType == 0) { // header
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_more_app_header, parent, false));
        } else if (viewType == 2) { // linear app
             return new LinearAppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_more_app_linear, parent, false));
        } else if (viewType == 3) { // placeholder
             return new PlaceholderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_more_app_linear, parent, false));
        }
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_more_app_grid, parent, false));
    }

    /**
     * Reports app exposure when a row comes on screen, but only with the exposure switch on.
     */
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);
        if (!AbTestSwitch.isAppExposureReportEnabled())
            return;
        if (viewHolder instanceof AppViewHolder) {
            IHomeTabApp app = ((AppViewHolder) viewHolder).app;
            // The add call both checks and records the id, so an app scrolled in and out reports
            // once until clearReportedAppIds is called.
            if (app != null && !TextUtils.isEmpty(app.getAppId()) && reportedAppIds.add(app.getAppId())) {
                 CommonUtils.reportAppExposure(app.getAppId());
            }
        }
    }

    /**
     * Creates the drag listener once and reuses it on later attachments, then registers it on the
     * RecyclerView.
     */
    public final void setupDragListener() {
        if (recyclerView == null) 
            return;
        if (dragListener == null) {
            dragListener = new HomeTabDragHelper.DragListener(new HomeTabDragHelper.DragListener.OnDropListener() {
                // Walks backwards so that removing a row does not shift the indices still to be
                // checked.
                public final void removePlaceholders() {
                    boolean removed = false;
                    for (int index = items.size() - 1; index >= 0; index--) {
                        GridItem gridItem = items.get(index);
                        if (gridItem != null && gridItem.type == 3) { // placeholder
                            items.remove(index);
                            removed = true;
                        }
                    }
                    if (removed) {
                        notifyDataSetChanged();
                    }
                    placeholderPosition = -1;
                }

                // Builds a sort request that puts the app into the more list right after the row
                // before the placeholder. For example, with the placeholder at 3 and an app "x" at
                // 2, behindAppId is "x"; if row 2 is a header with no app, it stays empty.
                @Override
                public void onDrop(IHomeTabApp app, boolean dropped, View view, float x, float y) {
                    // A drop with no valid placeholder index sends no sort request.
                    if (placeholderPosition >= 0 && placeholderPosition < items.size()) {
                        int dropPosition = placeholderPosition;
                        if (app != null) {
                            TabSortObject tabSortObject = new TabSortObject();
                            tabSortObject.appId = app.getAppId();
                            tabSortObject.isInMore = true; 
                            tabSortObject.behindAppId = ""; 
                            int previousPosition = dropPosition - 1;
                            if (previousPosition >= 0) {
                                GridItem gridItem = items.get(previousPosition);
                                if (gridItem != null) {
                                    IHomeTabApp previousApp = gridItem.app;
                                    if (previousApp != null) {
                                        tabSortObject.behindAppId = previousApp.getAppId();
                                    }
                                }
                            }
                            TabManager.getInstance().sortTab(tabSortObject);
                        }
                    }
                }

                // Maps a screen y coordinate to a row index, clamped to the item count
                public final int toPosition(float y) {
                    // Maps a screen y to a row by dividing the offset from the first visible row's
                    // top by that row's height and adding its adapter position. For example, with
                    // the list's top at 200, y at 530, rows 110 high and row 0 at the top, the
                    // offset is 330, which gives row 3, capped at items.size().
                    if (recyclerView == null) {
                        return 0;
                    }
                    int[] location = new int[2];
                    recyclerView.getLocationOnScreen(location);
                    // getLocationOnScreen puts the list's top edge in location[1], so this turns a
                    // screen coordinate into a list-relative one.
                    float offsetY = y - location[1];
                    float itemHeight = 0.0f;
                    if (recyclerView.getChildCount() > 0) {
                        itemHeight = recyclerView.getChildAt(0).getHeight();
                    }
                    if (itemHeight > 0.0f) {
                        // The upper bound is size, not size - 1, so a drop past the last row
                        // inserts at the end.
                        View firstChild = recyclerView.getChildAt(0);
                        return Math.max(0, Math.min(recyclerView.getChildAdapterPosition(firstChild) + (int) ((offsetY - firstChild.getTop()) / itemHeight), items.size()));
                    }
                    return 0;
                }

                // Moves the placeholder to the row under the pointer, notifying fine-grained
                // remove and insert so the RecyclerView can animate.
                @Override
                public void showPlaceholderAtPosition(float x, float y) {
                    if (recyclerView == null) {
                        return;
                    }
                    int position = toPosition(y);
                    if (placeholderPosition == position) {
                        return;
                    }
                    // A target one below the placeholder is skipped: once the placeholder is
                    // removed, that index shifts back onto the same slot.
                    if (placeholderPosition == position - 1) {
                        return;
                    }
                    // The old placeholder is removed first; a target after it drops by one because
                    // the list shrank. For example, with the placeholder at 2 and a target of 5,
                    // the new one goes in at 4.
                    if (placeholderPosition >= 0) {
                        items.remove(placeholderPosition);
                        notifyItemRemoved(placeholderPosition);
                        if (placeholderPosition < position) {
                            position--;
                        }
                    }
                    GridItem placeholder = new GridItem(3, ""); 
                    items.add(position, placeholder);
                    notifyItemInserted(position);
                    placeholderPosition = position;
                }

                // Removes every placeholder row, not only the one at placeholderPosition, and
                // clears the index.
                @Override
                public void hidePlaceholder() {
                    if (recyclerView == null) {
                        return;
                    }
                    removePlaceholders();
                    placeholderPosition = -1;
                }

                // Restores the rows saved in backupItems, undoing the placeholder swap and any
                // moves made during the drag.
                @Override
                public void reset() {
                    items.clear();
                    items.addAll(backupItems);
                    notifyDataSetChanged();
                }
            }, true);
        }

        recyclerView.setOnDragListener(dragListener);
    }


    /**
     * Loads either a remote image or an icon-font glyph into imageView; itemType picks the glyph
     * size.
     */
    public final void loadIcon(String iconUrl, ImageView imageView, String iconFont, int itemType) {
        if (imageView == null) {
            return;
        }
        // The image loader is fetched lazily from Doraemon on first use and then cached.
        if (imageMagician == null) {
            imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
        }
        String decodedIcon = iconUrl;
        // Media ids are turned into a URL; if decoding throws, the raw value is kept and only
        // logged.
        if (MediaIdDecoder.isMediaId(iconUrl)) {
            try {
                decodedIcon = MediaIdDecoder.toUrl(decodedIcon);
            } catch (MediaIdEncodingException e) {
                AppLogger.error(TAG, "more iconUrl parse failed" + e.getMessage());
            }
        }

        // The background is cleared every time so a recycled view does not keep an earlier one.
        Uri uri = TextUtils.isEmpty(decodedIcon) ? null : Uri.parse(decodedIcon);
        imageView.setBackground(null);
        // Only http and https URIs go through the image loader; anything else falls back to the
        // icon font.
        if (uri != null && !TextUtils.isEmpty(uri.getScheme()) && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))) {
            // The default album image shows until a remote image that is not yet cached arrives.
            if (!imageMagician.hasImageCache(decodedIcon))
                imageView.setImageResource(com.taobao.tao.log.R.drawable.album_default);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Tint remote icons white in dark mode and black otherwise
            if (AbTestSwitch.isIconTintEnabled() && tintIcons && !TextUtils.isEmpty(iconFont) && !iconFont.equals(ColorResolver.getString(com.taobao.tao.log.R.string.icon_XDS_FrameWork)))
                imageView.setColorFilter(ThemeHelper.isDarkMode() ? Color.WHITE : Color.BLACK);
            else if (AbTestSwitch.isIconTintResetEnabled())
                imageView.setColorFilter(null);
            // Loading starts after the scale type and colour filter are set, so the drawable shows
            // with them.
            imageMagician.setImageDrawable(imageView, decodedIcon, null, 5, true, false, null);
        } else if (!TextUtils.isEmpty(iconFont)) {
            // Linear rows (type 2) get a 22dp glyph and other rows 24dp; an empty icon font with
            // no usable URL leaves the image untouched.
            int iconSize = DensityUtil.dp2px(imageView.getContext(), itemType == 2 ? 22.0f : 24.0f);
            TextIconDrawable textIconDrawable = new TextIconDrawable(iconFont, ColorResolver.getColor(com.dingtalk.nest.R.color.ui_common_level1_base_color));
            textIconDrawable.setIconWidth(iconSize);
            textIconDrawable.setIconHeight(iconSize);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageDrawable(textIconDrawable);
        }
    }

    /**
     * Shows a delete menu for an app over a dimming overlay; it quits without an attached
     * RecyclerView or a valid activity.
     */
    public final void showNonstandardMenu(IHomeTabApp tabApp, View view) {
        if (recyclerView == null)
            return;
        Context context = recyclerView.getContext();
        Activity activity = DensityUtil.getActivity(context);
        if (!DensityUtil.isActivityValid(activity))
            return;
        View contentView = activity.findViewById(android.R.id.content);
        // The overlay is added only when the content root is a FrameLayout, and it fills the root
        // at full size.
        if (contentView instanceof FrameLayout) {
            overlayView = new View(context);
            overlayView.setBackgroundResource(com.dingtalk.nest.R.color.ui_common_overlay_color);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            ((ViewGroup) contentView).addView(overlayView, layoutParams);
        }
        DtListPopupWindow popupWindow = new DtListPopupWindow(context);
        List<DtDropMenuAdapter.MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new DtDropMenuAdapter.MenuItem(0, context.getResources().getString(R.string.chat_menu_delete), 0, ColorResolver.getIconText(context, com.taobao.taopai.business.R.string.ding_icons_Delete_L_outlined)));
        popupWindow.setAdapter(new DtDropMenuAdapter(context, menuItems, true));
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
                try {
                    // An id of 0 removes the app; the popup is dismissed either way, and failures
                    // are only logged.
                    if (id == 0L) {
                        AppRemover.getInstance().removeApp(tabApp.getAppId());
                    }

                    popupWindow.dismiss();
                } catch (Exception e) {
                    AppLogger.errorWithExtra(TAG, "", "showNonstandardOperationDialog error : " + e.getMessage());
                }
            }
        });
        // Dismissing removes the overlay and clears the field so the next menu creates a new one.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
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

    public void setClickListener(OnTabAppClickListener onTabAppClickListener) {
        this.clickListener = onTabAppClickListener;
    }

    /**
     * Header row showing a section title.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(com.dingtalk.sonic.R.id.header_title);
        }

        public void bind(GridItem gridItem) {
            if (gridItem == null) {
                return;
            }
            // A resource id wins over a string title; with neither, the view keeps whatever text
            // it had.
            if (gridItem.titleResId != 0) {
                titleView.setText(gridItem.titleResId);
            } else if (!TextUtils.isEmpty(gridItem.titleString)) {
                titleView.setText(gridItem.titleString);
            }
        }
    }

    /**
     * Holder for grid app rows and the base of linear rows; it keeps the bound app so clicks and
     * exposure reports can read its id.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {
        public IHomeTabApp app;
        public ImageView iconView;
        public TextView nameView;
        public DtRedView redDotView;

        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.app_icon);
            nameView = itemView.findViewById(R.id.app_name);
            redDotView = itemView.findViewById(R.id.app_red_dot);

            // Normal tap forwards the app id; linear rows replace this listener when the edit
            // switch is on.
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (clickListener != null && app != null) {
                        clickListener.onClick(app.getAppId());
                    }
                }
            });
        }

        /**
         * Binds icon, name, selection and badge; a null style gives the default glyph and no name.
         */
        public void bind(GridItem gridItem) {
            if (gridItem != null) {
                IHomeTabApp itemApp = gridItem.app;
                if (itemApp != null) {
                    this.app = itemApp;
                    TabButtonStyle tabButtonStyle = itemApp.getTabButtonStyle();
                    if (tabButtonStyle == null) {
                        tabButtonStyle = new TabButtonStyle(null, com.taobao.tao.log.R.string.icon_XDS_FrameWork, 0, null, null);
                    }
                    loadIcon(tabButtonStyle.iconUrl, iconView, CommonUtils.getIconFont(tabButtonStyle), gridItem.type);
                    nameView.setText(tabButtonStyle.text);
                    itemView.setSelected(TextUtils.equals(app.getAppId(), selectedAppId));
                    // With no notification model the badge is hidden.
                    TabAppNotificationModel notificationModel = app.getNotificationModel();
                    if (notificationModel == null) {
                        redDotView.setVisibility(View.GONE);
                        return;
                    }

                    TabAppNotificationModel.TYPE type = notificationModel.type;
                    // Badge styles map from the model type; a NUM type with a count of 0 or less
                    // falls through and hides the badge.
                    if (type == TabAppNotificationModel.TYPE.DOT) {
                        redDotView.setTextType(0);
                        redDotView.setVisibility(View.VISIBLE);
                    } else if (type == TabAppNotificationModel.TYPE.NUM && notificationModel.count > 0) {
                        redDotView.setTextType(1);
                        redDotView.setText(String.valueOf(notificationModel.count));
                        redDotView.setVisibility(View.VISIBLE);
                    } else if (type == TabAppNotificationModel.TYPE.NEW) {
                        redDotView.setTextType(3);
                        redDotView.setVisibility(View.VISIBLE);
                    }
                    else {
                      redDotView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Linear app row that adds edit mode: a drag on long press, an edit action on tap, a shake
     * animation and an edit icon.
     */
    public class LinearAppViewHolder extends AppViewHolder {
        public View editIconView;

        public LinearAppViewHolder(@NonNull View view) {
            super(view);
            editIconView = view.findViewById(R.id.home_more_tab_editable_icon);
            // Starts hidden; bind shows it only in edit mode.
            editIconView.setVisibility(View.GONE);
            // Without the edit switch the row keeps only the base tap listener and the base bind.
            if (AbTestSwitch.isMoreAppEditEnabled()) {
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View view) {
                        if (editable && editMode) {
                            // A snapshot is taken before the row is swapped, so reset can bring
                            // the dragged app back.
                            HomeMoreGridAdapter.this.backupItems.clear();
                            HomeMoreGridAdapter.this.backupItems.addAll(items);

                            int adapterPosition = LinearAppViewHolder.this.getAdapterPosition();
                            GridItem gridItem = new GridItem(3, "");
                            // The dragged row is replaced in place, not removed, so the list
                            // length stays the same and placeholderPosition points at it.
                            items.set(adapterPosition, gridItem);
                            notifyItemChanged(adapterPosition);

                            placeholderPosition = adapterPosition;

                            HomeTabDragHelper.startDrag(view, LinearAppViewHolder.this.app, true);

                            return true;
                        }
                        // Outside edit mode, a long press on a "nonstandard" app opens its delete
                        // menu when that feature is enabled.
                        if (MainModuleInterface.getInstance().isNonstandardAppEnabled()) {
                            int adapterPosition = LinearAppViewHolder.this.getAdapterPosition();
                            if (adapterPosition < items.size() && adapterPosition >= 0) {
                                GridItem gridItem = items.get(adapterPosition);
                                if (gridItem != null && gridItem.app != null && TextUtils.equals(gridItem.app.getAppType(), "nonstandard")) {
                                    showNonstandardMenu(gridItem.app, view);
                                    return true;
                                }
                            }
                        }

                        // Returning false leaves the long press unhandled, so the system default
                        // behaviour runs.
                        return false;
                    }
                });
                // In edit mode a tap goes to TabManager's edit handler instead of opening the app.
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (editable && editMode) {
                            if (app != null) {
                               TabManager.getInstance().handleEditClick(app.getAppId());
                            }
                        } else if (clickListener != null && app != null) {
                            clickListener.onClick(app.getAppId());
                        }
                    }
                });
            }
        }

        /**
         * Applies edit-mode styling after the base bind, so edit styling is set on top of the app
         * data.
         */
        public void bind(GridItem gridItem) {
            super.bind(gridItem);
            if (AbTestSwitch.isMoreAppEditEnabled()) {
                if (editable && editMode) {
                    itemView.setBackgroundResource(R.drawable.shape_fern_more_linear_theme_app_editable_bg);
                    editIconView.setVisibility(View.VISIBLE);
                    // The badge is faded to alpha 0 rather than hidden, so it still takes its
                    // space in the layout.
                    redDotView.setAlpha(0.0f);
                    startShakeAnimation();
                } else {
                    itemView.setBackgroundResource(R.drawable.shape_home_more_app_linear_selected_bg);
                    editIconView.setVisibility(View.GONE);
                    redDotView.setAlpha(1.0f);
                    stopShakeAnimation();
                }
            }
        }

        /**
         * Clears any running animation, then starts the variant picked by position; position 7,
         * for example, uses index 2, the third shake.
         */
        public void startShakeAnimation() {
            int adapterPosition = getAdapterPosition();
            itemView.clearAnimation();
            Animation shakeAnimation = AnimationUtils.loadAnimation(itemView.getContext(), HomeMoreGridAdapter.this.shakeAnimations[adapterPosition % HomeMoreGridAdapter.this.shakeAnimations.length]);
            itemView.startAnimation(shakeAnimation);
        }

        public void stopShakeAnimation() {
            itemView.clearAnimation();
        }
    }

    /**
     * Empty row marking where a dragged app will land; it has no bind logic.
     */
    public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    
}
