package com.alibaba.android.rimet.tab.widgetv2.custom.views;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.android.rimet.tab.widgetv2.HomeAppButton;
import com.alibaba.android.rimet.tab.widgetv2.custom.theme.MoreSeatAppButtonTheme;
import com.alibaba.android.rimet.tab.widgetv2.custom.theme.TabAppButtonTheme;

/**
 * An app in the "more" drawer of the custom tab bar, in the drawer's sizes.
 */
public class MoreSeatAppButton extends HomeAppButton {
    public MoreSeatAppButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public TabAppButtonTheme getAppButtonTheme() {
        return new MoreSeatAppButtonTheme(getContext());
    }
}
