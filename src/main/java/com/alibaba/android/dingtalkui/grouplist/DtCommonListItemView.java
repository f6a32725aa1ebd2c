/*
 * A horizontal row built in code. A font-glyph view and an image view share the leading slot, a
 * weighted title fills the middle, and a DtSwitchView sits at the end. Both leading views and the
 * switch start hidden. setLeadingIconType and setActionType toggle their visibility, while
 * setItemType and setTitleStyle change only the minimum height and the title size. setItemStyle
 * and setAvatarStyle forward to these with the same values.
 */
package com.alibaba.android.dingtalkui.grouplist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkui.widget.DtSwitchView;

import unnamed.DensityUtil;

/**
 * The UI library's list row: a leading icon (an icon-font glyph or a drawable), the title, and a
 * trailing action (a switch).
 */
public class DtCommonListItemView extends LinearLayout {
    /**
     * Values for setLeadingIconType and setActionType. Any other value hides the views that value
     * would show.
     */
    public static final int LEADING_ICON_FONT = 1;
    public static final int LEADING_ICON_DRAWABLE = 2;
    public static final int ACTION_SWITCH = 3;

    private final TextView iftAvatarView;
    private final ImageView leadingIconView;
    private final TextView titleView;
    private final DtSwitchView switchView;

    public DtCommonListItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Keeps 16dp of padding on the left and right only; height comes from the minimum set by
        // setItemType.
        int padding = DensityUtil.dp2px(context, 16);
        setPadding(padding, 0, padding, 0);
        setBackgroundColor(0xffffffff);
        int iconSize = DensityUtil.dp2px(context, 24);
        iftAvatarView = new TextView(context);
        iftAvatarView.setGravity(Gravity.CENTER);
        iftAvatarView.setVisibility(GONE);
        // Both leading views get the same 24dp square, so switching between them does not move the
        // title.
        addView(iftAvatarView, new LayoutParams(iconSize, iconSize));
        leadingIconView = new ImageView(context);
        leadingIconView.setVisibility(GONE);
        addView(leadingIconView, new LayoutParams(iconSize, iconSize));
        titleView = new TextView(context);
        titleView.setTextColor(0xff171a1d);
        // Width 0 with weight 1 makes the title take all the space left between the leading slot
        // and the switch, which keeps the switch at the end.
        LayoutParams titleParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        titleParams.leftMargin = DensityUtil.dp2px(context, 12);
        addView(titleView, titleParams);
        switchView = new DtSwitchView(context);
        switchView.setVisibility(GONE);
        addView(switchView);
        // Defaults to a 48dp row with a 16sp title.
        setItemType(1);
        setTitleStyle(1);
    }

    /** 1 is a one-line row, 2 a row with room for a leading icon. */
    public void setItemType(int itemType) {
        // Any itemType other than 2 gets 48dp; for example, 1 or 3 both give 48dp, and 2 gives
        // 56dp.
        setMinimumHeight(DensityUtil.dp2px(getContext(), itemType == 2 ? 56 : 48));
    }

    public void setItemStyle(int itemStyle) {
        setItemType(itemStyle);
    }

    public void setAvatarStyle(int avatarStyle) {
        setLeadingIconType(avatarStyle);
    }

    public void setLeadingIconType(int leadingIconType) {
        // Each call sets both leading views, so at most one shows; passing 0 hides both.
        iftAvatarView.setVisibility(leadingIconType == LEADING_ICON_FONT ? VISIBLE : GONE);
        leadingIconView.setVisibility(leadingIconType == LEADING_ICON_DRAWABLE ? VISIBLE : GONE);
    }

    public void setLeadingIcon(Drawable icon) {
        // Only sets the drawable; it stays hidden until setLeadingIconType(LEADING_ICON_DRAWABLE)
        // is called.
        leadingIconView.setImageDrawable(icon);
    }

    public void setActionType(int actionType) {
        // Any value other than ACTION_SWITCH hides the switch.
        switchView.setVisibility(actionType == ACTION_SWITCH ? VISIBLE : GONE);
    }

    /** 1 is the list's main text size, others the secondary one. */
    public void setTitleStyle(int titleStyle) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleStyle == 1 ? 16 : 14);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Exposed so callers can put the glyph text into the font slot themselves.
     */
    public TextView getIftAvatarView() {
        return iftAvatarView;
    }

    public DtSwitchView getSwitch() {
        return switchView;
    }
}
