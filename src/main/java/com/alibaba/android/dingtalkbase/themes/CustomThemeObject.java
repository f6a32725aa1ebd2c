package com.alibaba.android.dingtalkbase.themes;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * A theme the user chose: colours of the tab bar and the navigation bar (0 for the default), and
 * icon bitmaps by icon key.
 */
public class CustomThemeObject {
    public Tabbar tabbar;
    public NavigationBar navigationBar;
    public Map<String, Bitmap> iconValue;

    public static class Tabbar {
        public int textColorValue;
        public int selectTextColorValue;
    }

    public static class NavigationBar {
        public Bitmap bgImageValue;
        public int bgColorValue;
        public int titleColorValue;
    }
}
