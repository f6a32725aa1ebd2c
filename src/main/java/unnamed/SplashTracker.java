package unnamed;

import android.util.Log;

import com.alibaba.android.dingtalkbase.splash.SplashDataObject;

/**
 * Tracks the splash events: each goes to the log under the tag "SplashTracker" with the splash.
 */
public class SplashTracker {
    public static void track(String event, SplashDataObject data) {
        Log.i("SplashTracker", event + " " + (data == null ? "-" : data.splashId + " type " + data.type));
    }
}
