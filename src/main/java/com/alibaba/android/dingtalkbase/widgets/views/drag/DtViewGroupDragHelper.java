package com.alibaba.android.dingtalkbase.widgets.views.drag;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Drags a drawer of a view group open and closed, telling its listeners. The attached drawer sits
 * at the container's bottom: a pull up grows it to its content's height (open), a pull down or
 * close() shrinks it back to its laid-out height, unless its capture listener keeps the drag (a
 * drawer without one is not dragged). The hide and show drags of the home's drag container slide
 * the drawer out of the container's bottom and back in, reporting the percent done and the end to
 * their listener; a new one drops the running one unfinished.
 */
public class DtViewGroupDragHelper {
    public static final long DRAG_DURATION = 250L;
    public static final int DIRECTION_UP = 1;
    public static final int DIRECTION_DOWN = 2;

    public interface OnCaptureListener {
        /** Whether the drawer's content keeps a drag in this direction, by this offset (down > 0). */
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
    private ValueAnimator mSettleAnimator;
    private int mTabId;
    private View mDrawer;
    private OnCaptureListener mCaptureListener;
    private int mClosedHeight;
    private int mStartHeight;
    private float mDownY;
    private boolean mTracking;
    private boolean mDragging;
    private boolean mOpen;

    /** The tab whose drag ran last. */
    public int getTabId() {
        return mTabId;
    }

    /** Lets the container's touches drag this drawer, a child laid out at its closed height. */
    public void attach(DtDrawerRelativeLayout container, View drawer, OnCaptureListener listener) {
        container.setDragHelper(this);
        mDrawer = drawer;
        mCaptureListener = listener;
        mClosedHeight = drawer.getLayoutParams().height;
        mOpen = false;
    }

    public boolean isOpen() {
        return mOpen;
    }

    /** Closes an open drawer (as back does), ending with onClose. */
    public void close() {
        if (mOpen) {
            settle(mClosedHeight, true);
        }
    }

    /** Follows a touch of the container (in its coordinates); true once it drags the drawer. */
    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        if (mDrawer == null || mCaptureListener == null) {
            return false;
        }
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float top = mDrawer.getTop() + mDrawer.getTranslationY();
                mTracking = mDrawer.isShown() && y >= top && y < top + mDrawer.getHeight();
                mDragging = false;
                mDownY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int offset = (int) (y - mDownY);
                if (mTracking && !mDragging && Math.abs(offset) > ViewConfiguration.get(mDrawer.getContext()).getScaledTouchSlop()) {
                    mTracking = !mCaptureListener.onInterceptCapture(offset < 0 ? DIRECTION_UP : DIRECTION_DOWN, offset);
                    mDragging = mTracking;
                    if (mDragging && mSettleAnimator != null) {
                        mSettleAnimator.cancel();
                    }
                    mDownY = y;
                    mStartHeight = mDrawer.getLayoutParams().height;
                }
                if (mDragging) {
                    setHeight(mStartHeight - (int) (y - mDownY));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // the drawer goes on the way it was pulled
                    settle(y < mDownY ? openHeight() : mClosedHeight, false);
                }
                boolean dragged = mDragging;
                mTracking = mDragging = false;
                return dragged;
            default:
                break;
        }
        return mDragging;
    }

    /** The container's own touches: true while the touch began on the drawer. */
    public boolean processTouchEvent(MotionEvent ev) {
        return shouldInterceptTouchEvent(ev) || mTracking;
    }

    private int openHeight() {
        ViewGroup parent = (ViewGroup) mDrawer.getParent();
        mDrawer.measure(View.MeasureSpec.makeMeasureSpec(mDrawer.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.AT_MOST));
        return Math.max(mDrawer.getMeasuredHeight(), mClosedHeight);
    }

    private void setHeight(int height) {
        height = Math.max(mClosedHeight, Math.min(height, ((View) mDrawer.getParent()).getHeight()));
        ViewGroup.LayoutParams params = mDrawer.getLayoutParams();
        params.height = height;
        mDrawer.setLayoutParams(params);
        mCaptureListener.onDrawerDragging(height - mClosedHeight);
    }

    private void settle(final int height, final boolean byClose) {
        mSettleAnimator = ValueAnimator.ofInt(mDrawer.getLayoutParams().height, height).setDuration(DRAG_DURATION);
        mSettleAnimator.addUpdateListener(animation -> setHeight((Integer) animation.getAnimatedValue()));
        mSettleAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) {
                    return;
                }
                mOpen = height > mClosedHeight;
                if (mOpen) {
                    mCaptureListener.onDrawerOpened();
                } else if (byClose) {
                    mCaptureListener.onClose();
                } else {
                    mCaptureListener.onDrawerClosed();
                }
            }
        });
        mSettleAnimator.start();
    }

    public void startHideDrag(View container, int tabId, OnDragEventListenerV2 listener) {
        drag(container, true, tabId, listener);
    }

    public void startShowDrag(View container, int tabId, OnDragEventListenerV2 listener) {
        drag(container, false, tabId, listener);
    }

    private void drag(View container, boolean hide, int tabId, final OnDragEventListenerV2 listener) {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mTabId = tabId;
        final View drawer = mDrawer;
        // the drawer's parent fills the container: hidden, its top is at the container's bottom
        final float from = drawer == null ? 0 : drawer.getTranslationY();
        final float to = drawer == null || !hide ? 0 : container.getHeight() - drawer.getTop();
        mAnimator = ValueAnimator.ofInt(0, 100).setDuration(DRAG_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int percent = (Integer) animation.getAnimatedValue();
                if (drawer != null) {
                    drawer.setTranslationY(from + (to - from) * percent / 100f);
                }
                listener.onDragProcess(percent);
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
