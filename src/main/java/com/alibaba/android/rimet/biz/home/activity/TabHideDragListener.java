package com.alibaba.android.rimet.biz.home.activity;

import com.alibaba.android.dingtalkbase.widgets.views.drag.DtViewGroupDragHelper;

/**
 * Ends the hide drag: a tab shown meanwhile gets its show drag now, else the show drag waits for
 * the next onCustomTabShow.
 */
public class TabHideDragListener implements DtViewGroupDragHelper.OnDragEventListenerV2 {
    private final TabMotionHandler handler;

    public TabHideDragListener(TabMotionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDragFinished() {
        if (!TabMotionHandler.setPendingDrag(handler, !TabMotionHandler.isTabShown(handler))) {
            TabMotionHandler.startDrag(handler, HomeActivity.getDragHelper(handler.homeActivity).getTabId());
        }
    }

    @Override
    public void onDragProcess(int dragPercent) {
    }
}
