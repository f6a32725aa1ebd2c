package com.alibaba.android.rimet.tab.model;

/**
 * A move of one app in the navigation layout: the app goes right after behindAppId ("" for the
 * first place), in the "more" list when isInMore.
 */
public class TabSortObject {
    public String appId;
    public boolean isInMore;
    public String behindAppId;
}
