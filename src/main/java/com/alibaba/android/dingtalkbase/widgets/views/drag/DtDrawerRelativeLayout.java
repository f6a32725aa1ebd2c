/*
 * Keeps each drawer's listener in a map keyed by the drawer view. It slides drawers by
 * translationY over the container's height in 200 ms, and when a slide ends it calls the listener
 * and then the caller's runnable. Touch events go first to an optional DtViewGroupDragHelper, set
 * with setDragHelper, and otherwise fall back to RelativeLayout's own handling.
 */
package com.alibaba.android.dingtalkbase.widgets.views.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

import unnamed.DrawerListener;

/**
 * A RelativeLayout that holds drawers: each one is added as a hidden child, slides up into view
 * when opened and down out of view when closed, and tells its listener. Its touches go to its drag
 * helper first, which may drag a child drawer.
 */
public class DtDrawerRelativeLayout extends RelativeLayout {
    private static final long SLIDE_MS = 200;
    private final Map<View, DrawerListener> drawers = new HashMap<>();
    private DtViewGroupDragHelper dragHelper;

    public DtDrawerRelativeLayout(Context context) {
        super(context);
    }

    public DtDrawerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragHelper(DtViewGroupDragHelper helper) {
        dragHelper = helper;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no helper, or when the helper declines, RelativeLayout decides.
        return dragHelper != null && dragHelper.shouldInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return dragHelper != null && dragHelper.processTouchEvent(ev) || super.onTouchEvent(ev);
    }

    public void addDrawer(View drawer, int index, DrawerListener listener) {
        drawers.put(drawer, listener);
        drawer.setVisibility(GONE);
        addView(drawer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void openDrawer(View drawer, Runnable onOpened) {
        // Cancelling first stops a running close, so that close's end action (hiding the drawer
        // and calling onDrawerClosed) does not run.
        drawer.animate().cancel();
        drawer.setVisibility(VISIBLE);
        // The drawer starts one container height below its place, for example 1200 px down, and
        // slides to 0. Before layout the height is 0, so it appears without sliding.
        drawer.setTranslationY(getHeight());
        drawer.animate().translationY(0).setDuration(SLIDE_MS).withEndAction(() -> {
            DrawerListener listener = drawers.get(drawer);
            if (listener != null) {
                listener.onDrawerOpened();
            }
            if (onOpened != null) {
                onOpened.run();
            }
        });
    }

    public void closeDrawer(View drawer, Runnable onClosed) {
        drawer.animate().cancel();
        drawer.animate().translationY(getHeight()).setDuration(SLIDE_MS).withEndAction(() -> {
            // The drawer is hidden only once the slide ends, so it stays visible while moving out.
            drawer.setVisibility(GONE);
            DrawerListener listener = drawers.get(drawer);
            if (listener != null) {
                listener.onDrawerClosed();
            }
            if (onClosed != null) {
                onClosed.run();
            }
        });
    }
}
