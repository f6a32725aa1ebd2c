package unnamed;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Grows the area where a view takes touches, through a TouchDelegate on its parent.
 */
public class TouchDelegateHelper {
    public static void expandTouchArea(final View view, final int top, final int bottom,
            final int left, final int right) {
        final View parent = (View) view.getParent();
        parent.post(() -> {
            Rect rect = new Rect();
            view.getHitRect(rect);
            rect.top -= top;
            rect.bottom += bottom;
            rect.left -= left;
            rect.right += right;
            parent.setTouchDelegate(new TouchDelegate(rect, view));
        });
    }
}
