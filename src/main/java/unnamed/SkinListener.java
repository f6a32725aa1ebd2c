package unnamed;

import com.alibaba.android.dingtalkbase.themes.CustomThemeObject;
import com.alibaba.android.dingtalkbase.themes.ThemeObserver;

/**
 * A theme observer under the names the legacy tab button uses: it applies a theme through
 * applyThemeObject and listens while its view is attached.
 */
public abstract class SkinListener extends ThemeObserver {
    public void initialize() {
        applyTheme();
    }

    public void onAttached() {
        register();
    }

    public void onDetached() {
        unregister();
    }

    public void setThemeObject(CustomThemeObject theme) {
        applyThemeObject(theme);
    }

    @Override
    public boolean onThemeChanged(CustomThemeObject theme) {
        return applyThemeObject(theme);
    }

    public abstract boolean applyThemeObject(CustomThemeObject theme);
}
