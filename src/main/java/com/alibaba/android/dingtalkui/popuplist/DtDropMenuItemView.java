/*
 * A drop-menu row built in code for DtDropMenuAdapter: a drawable icon, an icon-font glyph, a
 * weighted title and a count badge at the end. The adapter reuses rows, so bind resets every part
 * from the item, including setting the count back to 0. An icon loader run after bind can then
 * call setDrawable, and callers set a count with setExposePoint afterwards.
 */
package com.alibaba.android.dingtalkui.popuplist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.DensityUtil;

/**
 * A drop menu row: the icon, the title and the red-dot count of its entrance.
 */
public class DtDropMenuItemView extends LinearLayout {
    /**
     * The fallback for both title and glyph colour when the item's colour is 0.
     */
    private static final int DEFAULT_COLOR = 0xFF171A1D;
    private final ImageView iconView;
    private final TextView iconTextView;
    private final TextView titleView;
    private final TextView pointView;
    private int menuId;
    private int exposePoint;

    public DtDropMenuItemView(Context context, boolean compact) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dpToPx(context, 16);
        setPadding(padding, 0, padding, 0);
        // Compact rows are 40dp high with a 14sp title; normal rows are 52dp with 16sp.
        setMinimumHeight(DensityUtil.dpToPx(context, compact ? 40 : 52));
        int iconSize = DensityUtil.dpToPx(context, 22);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(iconSize, iconSize));
        iconTextView = new TextView(context);
        // The one-argument setTextSize is in sp.
        iconTextView.setTextSize(18);
        iconTextView.setGravity(Gravity.CENTER);
        addView(iconTextView, new LayoutParams(iconSize, iconSize));
        titleView = new TextView(context);
        titleView.setTextSize(compact ? 14 : 16);
        LayoutParams titleParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        titleParams.leftMargin = DensityUtil.dpToPx(context, 12);
        addView(titleView, titleParams);
        pointView = new TextView(context);
        pointView.setTextColor(Color.WHITE);
        pointView.setTextSize(10);
        pointView.setBackgroundColor(0xFFFF5219);
        pointView.setVisibility(GONE);
        addView(pointView);
    }

    /**
     * Package-private: only the adapter binds rows, on each getView.
     */
    void bind(DtDropMenuAdapter.DropMenuItem item) {
        menuId = item.menuId;
        titleView.setText(item.title);
        titleView.setTextColor(item.titleColor != 0 ? item.titleColor : DEFAULT_COLOR);
        iconTextView.setText(item.iconText);
        iconTextView.setTextColor(item.iconColor != 0 ? item.iconColor : DEFAULT_COLOR);
        // The glyph hides only for null; an empty iconText still takes its 22dp slot.
        iconTextView.setVisibility(item.iconText != null ? VISIBLE : GONE);
        // An explicit drawable wins. Otherwise a non-zero iconRes is loaded. For example,
        // iconDrawable null with iconRes 0 passes null, which hides the icon view.
        setDrawable(item.iconDrawable != null || item.iconRes == 0 ? item.iconDrawable : getContext().getDrawable(item.iconRes));
        // Clears any count left from the item this recycled row showed before.
        setExposePoint(0);
    }

    public int getMenuId() {
        return menuId;
    }

    public void setDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
        // A null drawable removes the icon's slot, so the title moves left.
        iconView.setVisibility(drawable != null ? VISIBLE : GONE);
    }

    public int getExposePoint() {
        return exposePoint;
    }

    /** Shows the entrance's red-dot count; 0 hides it. */
    public void setExposePoint(int exposePoint) {
        this.exposePoint = exposePoint;
        // The text is always updated, even when the count is 0 and the badge is hidden.
        pointView.setText(String.valueOf(exposePoint));
        // Negative counts hide the badge as well, since only counts above 0 show it.
        pointView.setVisibility(exposePoint > 0 ? View.VISIBLE : View.GONE);
    }
}
