package com.alibaba.android.dingtalkbase.widgets.views.drag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Drags a drawer of a view group open and closed, telling its listeners. The hide and show drags
 * of the home's drag container are timed: each reports the percent done and its end to the
 * listener; a new drag drops the running one
 * unfinished.
 */
public class DtViewGroupDragHelper {
    public static final long DRAG_DURATION = 250L;

    public interface OnCaptureListener {
        /** Whether a drag in this direction, starting at this offset, may move the drawer. */
        boolean onInterceptCapture(int direction, int offset);

        void onDrawerOpened();

        void onDrawerClosed();

        void onDrawerDragging(int offset);

        void onClose();
    }

    public interface OnDragEventListenerV2 {
        void onDragFinished();

        void onDragProcess(int percent);
    }

    private ValueAnimator mAnimator;
    private int mTabId;

    /** The tab whose drag ran last. */
    public int getTabId() {
        return mTabId;
    }

    public void startHideDrag(View container, int tabId, OnDragEventListenerV2 listener) {
        drag(tabId, listener);
    }

    public void startShowDrag(View container, int tabId, OnDragEventListenerV2 listener) {
        drag(tabId, listener);
    }

    private void drag(int tabId, final OnDragEventListenerV2 listener) {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mTabId = tabId;
        mAnimator = ValueAnimator.ofInt(0, 100).setDuration(DRAG_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.onDragProcess((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onDragFinished();
            }
        });
        mAnimator.start();
    }
}
