package unnamed;

import android.view.View;

/**
 * Sets a view's visibility; a missing view is left alone.
 */
public class ViewVisibilityUtils {
    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
