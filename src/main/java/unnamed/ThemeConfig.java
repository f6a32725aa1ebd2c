package unnamed;

import android.content.res.Configuration;

/**
 * The app's theme: dark when the system's night mode is on.
 */
public class ThemeConfig {
    private static final ThemeConfig INSTANCE = new ThemeConfig();

    public static ThemeConfig getInstance() {
        return INSTANCE;
    }

    public boolean isDarkTheme() {
        return (AppContextHolder.getInstance().getContext().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
