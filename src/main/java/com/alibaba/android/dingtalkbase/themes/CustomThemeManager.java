package com.alibaba.android.dingtalkbase.themes;

import android.graphics.Color;

/**
 * The custom theme's colours.
 */
public class CustomThemeManager {
    /** Parses "AARRGGBB" or "RRGGBB", with or without '#'. */
    public static int parseColor(String color) {
        return Color.parseColor(color.startsWith("#") ? color : "#" + color);
    }
}
