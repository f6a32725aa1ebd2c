package unnamed;

/**
 * The home's tab mode: whether the home shows its tab bar, and how many seats it has.
 */
public class TabModeUtil {
    public static boolean isTabModeEnabled() {
        return AbTestSwitch.get("tab_mode", true);
    }

    public static int getMaxTabCount() {
        return 5;
    }
}
