/*
 * Network, activity and toast calls forward to DensityUtil, so any change there changes them too.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide helpers: network state, the current time as text, activity state and toasts.
 */
public class DingTalkGlobalUtils {
    public static boolean isNetworkAvailable(Context context) {
        return DensityUtil.isNetworkAvailable(context);
    }

    public static boolean isActivityActive(Activity activity) {
        return DensityUtil.isActivityAlive(activity);
    }

    public static void showToast(int resId) {
        DensityUtil.showToast(resId);
    }

    public static String getCurrentTime() {
        // Makes a new formatter on each call because SimpleDateFormat is not thread-safe. The
        // output uses the default time zone and locale, with milliseconds.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
    }
}
