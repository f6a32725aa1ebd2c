package com.alibaba.android.rimet.biz.home.v2.preload;

/**
 * Layouts of the home inflated ahead of time, handed to the tab bars that use them.
 */
public class HomeLayoutPreload {
}
