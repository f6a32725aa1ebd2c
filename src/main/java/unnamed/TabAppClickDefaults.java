/*
 * A single static method that passes the listener, view and app id unchanged to
 * OnLongPressDefaults.onLongPress.
 */
package unnamed;

import android.view.View;

import com.alibaba.android.rimet.tab.widgetv2.OnTabAppClickListener;

/**
 * OnLongPressDefaults under another name.
 */
public class TabAppClickDefaults {
    public static void onLongPress(OnTabAppClickListener listener, View view, String appId) {
        OnLongPressDefaults.onLongPress(listener, view, appId);
    }
}
