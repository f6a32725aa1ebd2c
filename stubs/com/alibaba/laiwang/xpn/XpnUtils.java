/*
 * Stand-in for the push SDK's vendor checks: MIUI push is there on Xiaomi devices.
 */
package com.alibaba.laiwang.xpn;

import android.content.Context;
import android.os.Build;

public class XpnUtils {
    public static boolean isSupportMIUIPush(Context context) {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
