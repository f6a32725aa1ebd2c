package com.alibaba.android.rimet.tab.widgetv2.tabview;

/**
 * The colours a tab bar gives its buttons; 0 keeps the buttons' own.
 */
public interface IHomeAppTabTheme {
    int getActiveColor();
}
