package unnamed;

/**
 * Tracks that a menu was shown.
 */
public class MenuTracker {
    public static void track(String menu) {
        AppLogger.log("tracker", "menu_show", menu);
    }
}
