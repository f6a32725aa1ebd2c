package unnamed;

import com.alibaba.android.dingtalkui.dark.ThemeHelper;

/**
 * Skins are off while the app shows in dark mode.
 */
public class SkinMode {
    private static final SkinMode INSTANCE = new SkinMode();

    public static SkinMode getInstance() {
        return INSTANCE;
    }

    public boolean isSkinDisabled() {
        return ThemeHelper.isDarkMode();
    }
}
