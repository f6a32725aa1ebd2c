package com.alibaba.android.rimet.biz.home.widget.hometab;

/**
 * The home's tab bar decorations.
 */
public class HomeTabDecorator {

    /** Moves the tab bar out of the way of a custom tab's drawer and back. */
    public interface CustomTabDrawerMotion {
        boolean isTabsHidden();

        void onCustomTabHide(int newTabId);

        void onCustomTabShow(int newTabId);
    }
}
