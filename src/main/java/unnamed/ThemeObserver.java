package unnamed;

/**
 * The theme observer of the tab buttons: init applies the current theme.
 */
public abstract class ThemeObserver extends com.alibaba.android.dingtalkbase.themes.ThemeObserver {
    public void init() {
        applyTheme();
    }
}
