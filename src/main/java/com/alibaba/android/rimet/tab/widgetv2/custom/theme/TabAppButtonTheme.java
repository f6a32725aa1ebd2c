/*
 * Converts one button's design sizes from dp and sp into pixels once, at construction, using the
 * context's display metrics, and keeps them for the getters. Subclasses pass their own fixed set
 * of dp and sp values to the constructor.
 */
package com.alibaba.android.rimet.tab.widgetv2.custom.theme;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The sizes of a tab button, in pixels.
 */
public class TabAppButtonTheme {
    private final int iconSize;
    private final float textSize;
    private final int textMarginIconTop;
    private final int iconMarginTop;
    private final int largeIconSize;
    private final float redDotTextSize;

    public TabAppButtonTheme(Context context, int iconDp, int textSp, int textMarginDp, int iconMarginDp,
            int largeIconDp, int redDotTextSp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Layout sizes are rounded to whole pixels. At density 3.0 a 24 dp icon gives
        // Math.round(72.0) = 72 px; at 1.5 it gives 36 px.
        iconSize = Math.round(iconDp * metrics.density);
        // Text sizes use scaledDensity, which follows the user's font scale, and stay unrounded
        // floats. For example, 10 sp at scaledDensity 3.3 gives 33.0.
        textSize = textSp * metrics.scaledDensity;
        textMarginIconTop = Math.round(textMarginDp * metrics.density);
        iconMarginTop = Math.round(iconMarginDp * metrics.density);
        largeIconSize = Math.round(largeIconDp * metrics.density);
        redDotTextSize = redDotTextSp * metrics.scaledDensity;
    }

    public int getIconSize() {
        return iconSize;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextMarginIconTop() {
        return textMarginIconTop;
    }

    public int getIconMarginTop() {
        return iconMarginTop;
    }

    public int getLargeIconSize() {
        return largeIconSize;
    }

    public float getRedDotTextSize() {
        return redDotTextSize;
    }
}
