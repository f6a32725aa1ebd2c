/*
 * Stand-in for the IM engine's (wukong) manager: the user agent it would send, made from the app's
 * package, version and the device.
 */
package com.alibaba.wukong;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class WKManager {
    public static String getUserAgent(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "unknown";
        }
        return context.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
