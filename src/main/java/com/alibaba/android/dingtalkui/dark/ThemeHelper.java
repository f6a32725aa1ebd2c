/*
 * Reports whether the app context's current configuration is in night mode.
 */
package com.alibaba.android.dingtalkui.dark;

import android.content.res.Configuration;

import unnamed.AppContextHolder;

public class ThemeHelper {
    public static boolean isDarkMode() {
        int mode = AppContextHolder.getInstance().getContext().getResources().getConfiguration().uiMode;
        // Masking keeps other uiMode bits, such as the UI type, out of the check.
        return (mode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
