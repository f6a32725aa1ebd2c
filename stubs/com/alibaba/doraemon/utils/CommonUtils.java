/*
 * Stand-in for the Doraemon SDK's common helpers; the Android 11 behaviours are on when the app
 * targets SDK 30 or later.
 */
package com.alibaba.doraemon.utils;

import android.content.Context;
import android.util.Log;

public class CommonUtils {
    public static String getStackMsg(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    public static boolean isTarget30FeatureEnable(Context context) {
        return context.getApplicationInfo().targetSdkVersion >= 30;
    }
}
