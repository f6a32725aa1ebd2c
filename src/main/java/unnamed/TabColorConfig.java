package unnamed;

/**
 * The tab bar's configured highlight colour ("#RRGGBB", preferences file "tab_config", key
 * "highlight_color"), or null when none is set.
 */
public class TabColorConfig {
    public static String getHighlightColor() {
        return PrefUtil.getPreferences("tab_config").getString("highlight_color", null);
    }

    public static String getHighlightColorConfig() {
        return getHighlightColor();
    }
}
