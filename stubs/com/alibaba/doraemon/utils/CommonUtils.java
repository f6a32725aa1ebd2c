/*
 * Stand-in for the Doraemon SDK's common helpers.
 */
package com.alibaba.doraemon.utils;

import android.util.Log;

public class CommonUtils {
    public static String getStackMsg(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
