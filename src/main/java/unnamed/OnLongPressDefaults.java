package unnamed;

import android.view.View;

import com.alibaba.android.rimet.tab.widgetv2.OnTabAppClickListener;

/**
 * A long press on a tab's view is a long press on its app.
 */
public class OnLongPressDefaults {
    public static void onLongPress(OnTabAppClickListener listener, View view, String appId) {
        listener.onLongPress(appId);
    }
}
