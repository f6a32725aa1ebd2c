/*
 * Holds the TabMotionHandler only to reach handler.homeActivity. When the show drag finishes, it
 * looks up the home_tab_bar container through HomeActivity.getTabBarView and makes it VISIBLE;
 * drag progress is ignored.
 */
package com.alibaba.android.rimet.biz.home.activity;

import android.view.View;

import com.alibaba.android.dingtalkbase.widgets.views.drag.DtViewGroupDragHelper;

/**
 * Ends the show drag by showing the tab bar again.
 */
public class TabShowDragCallback implements DtViewGroupDragHelper.OnDragEventListenerV2 {
    private final TabMotionHandler handler;

    public TabShowDragCallback(TabMotionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDragFinished() {
        HomeActivity.getTabBarView(handler.homeActivity).setVisibility(View.VISIBLE);
    }

    @Override
    public void onDragProcess(int dragPercent) {
    }
}
