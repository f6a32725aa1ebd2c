package com.alibaba.android.dingtalkbase.themes;

import android.graphics.Bitmap;

/**
 * A theme: the navigation bar's background and title colours.
 */
public class CustomThemeObject {
    public NavigationBar navigationBar;

    public static class NavigationBar {
        public Bitmap bgImageValue;
        public int bgColorValue;
        public int titleColorValue;
    }
}
