package com.alibaba.android.dingtalkbase.widgets.views.drag;

/**
 * Drags a drawer of a view group open and closed, telling its listeners.
 */
public class DtViewGroupDragHelper {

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
}
