package com.alibaba.android.rimet.tab.widgetv2.custom.theme;

import android.content.Context;

/** The sizes of a seat on the custom tab bar. */
public class TabSeatAppButtonTheme extends TabAppButtonTheme {
    public TabSeatAppButtonTheme(Context context) {
        super(context, 24, 10, 2, 6, 35, 10);
    }
}
