package com.alibaba.android.rimet.tab.widgetv2.custom.theme;

import android.content.Context;

/** The sizes of an app in the "more" drawer: a larger icon and label. */
public class MoreSeatAppButtonTheme extends TabAppButtonTheme {
    public MoreSeatAppButtonTheme(Context context) {
        super(context, 28, 12, 4, 8, 40, 10);
    }
}
