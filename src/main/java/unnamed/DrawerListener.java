package unnamed;

import com.alibaba.android.dingtalkbase.widgets.views.drag.DtViewGroupDragHelper;

/**
 * A drawer listener that ignores every event; subclasses take the ones they need.
 */
public abstract class DrawerListener implements DtViewGroupDragHelper.OnCaptureListener {
    @Override
    public boolean onInterceptCapture(int direction, int offset) {
        return false;
    }

    @Override
    public void onDrawerOpened() {
    }

    @Override
    public void onDrawerClosed() {
    }

    @Override
    public void onDrawerDragging(int offset) {
    }

    @Override
    public void onClose() {
    }
}
