/*
 * Stand-in for the base SDK's distribution-channel check: the channel stands in the preferences
 * file "doraemon" under "channel_type"; "global" is the international channel.
 */
package com.alibaba.doraemon;

import android.content.Context;

import unnamed.AppContextHolder;

public class ChannelTypeUtils {
    public static boolean isGlobal() {
        return "global".equals(AppContextHolder.getInstance().getContext()
                .getSharedPreferences("doraemon", Context.MODE_PRIVATE).getString("channel_type", ""));
    }
}
