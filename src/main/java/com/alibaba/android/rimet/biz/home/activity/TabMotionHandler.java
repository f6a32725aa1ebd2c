/*
 * Drives the home tab bar through drag animations on behalf of HomeTabDecorator: hiding a custom
 * tab hides the bar and starts a hide drag, and showing one may start a show drag. mPendingDrag
 * and mTabShown are also read and written by the listener and callback objects through the static
 * accessors. onCustomTabShow starts the show drag only when mPendingDrag has been set, and
 * animateDrag clears mTabShown. Each instance method first defers to the surgeon hook when it
 * supports the id.
 */
package com.alibaba.android.rimet.biz.home.activity;

import android.view.View;

import com.alibaba.android.dingtalkbase.widgets.views.drag.DtViewGroupDragHelper;
import com.alibaba.android.rimet.biz.home.widget.hometab.HomeTabDecorator;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class TabMotionHandler implements HomeTabDecorator.CustomTabDrawerMotion {
    private static transient ISurgeon $surgeonFlag;
    public final HomeActivity homeActivity;
    /**
     * One listener for the whole life of the handler, reused by every hide drag.
     */
    public DtViewGroupDragHelper.OnDragEventListenerV2 mDragListener = new TabHideDragListener(this);
    public boolean mPendingDrag = false;
    public boolean mTabShown = false;

    public TabMotionHandler(HomeActivity activity) {
        this.homeActivity = activity;
    }

    /**
     * mTabShown is cleared even without a drag helper, in which case no animation starts; each
     * call creates a fresh TabShowDragCallback.
     */
    public final void animateDrag(int newTabId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2106653798")) {
            surgeon.surgeon$dispatch("2106653798", new Object[]{this, Integer.valueOf(newTabId)});
            return;
        }
        this.mTabShown = false;
        if (HomeActivity.getDragHelper(this.homeActivity) != null) {
            HomeActivity.getDragHelper(this.homeActivity).startShowDrag(this.homeActivity.findViewById(R.id.drag_container), newTabId, new TabShowDragCallback(this));
        }
    }

    @Override // com.alibaba.android.rimet.biz.home.widget.hometab.HomeTabDecorator.CustomTabDrawerMotion
    public boolean isTabsHidden() {
        ISurgeon surgeon = $surgeonFlag;
        // View.isShown is false when the bar or any of its ancestors is not visible, so a hidden
        // parent also counts as hidden tabs.
        return InstrumentAPI.support(surgeon, "-1272661752") ? ((Boolean) surgeon.surgeon$dispatch("-1272661752", new Object[]{this})).booleanValue() : !HomeActivity.getTabBarView(this.homeActivity).isShown();
    }

    @Override // com.alibaba.android.rimet.biz.home.widget.hometab.HomeTabDecorator.CustomTabDrawerMotion
    public void onCustomTabHide(int newTabId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1064280758")) {
            surgeon.surgeon$dispatch("1064280758", new Object[]{this, Integer.valueOf(newTabId)});
            return;
        }
        // Any pending show drag is dropped whenever a hide starts.
        this.mPendingDrag = false;
        if (HomeActivity.getDragHelper(this.homeActivity) != null) {
            // The bar is hidden only when a drag helper exists.
            HomeActivity.getTabBarView(this.homeActivity).setVisibility(View.GONE);
            HomeActivity.getDragHelper(this.homeActivity).startHideDrag(this.homeActivity.findViewById(R.id.drag_container), newTabId, this.mDragListener);
        }
    }

    @Override // com.alibaba.android.rimet.biz.home.widget.hometab.HomeTabDecorator.CustomTabDrawerMotion
    public void onCustomTabShow(int newTabId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1795601679")) {
            surgeon.surgeon$dispatch("-1795601679", new Object[]{this, Integer.valueOf(newTabId)});
            return;
        }
        this.mTabShown = true;
        if (this.mPendingDrag) {
            animateDrag(newTabId);
        }
    }

    // Accessors used by the drag listener and callback classes.
    public static boolean setPendingDrag(TabMotionHandler handler, boolean pendingDrag) {
        handler.mPendingDrag = pendingDrag;
        return pendingDrag;
    }

    public static boolean isTabShown(TabMotionHandler handler) {
        return handler.mTabShown;
    }

    public static void startDrag(TabMotionHandler handler, int newTabId) {
        handler.animateDrag(newTabId);
    }
}
