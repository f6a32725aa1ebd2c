/*
 * Stand-in for the Holmes diagnostics logger: writes to logcat.
 */
package com.alibaba.dingtalk.holmesinterface;

import android.util.Log;

public class HolmesLogger {
    public static void log(String module, String tag, String msg) {
        Log.i(module + "/" + tag, msg);
    }
}
