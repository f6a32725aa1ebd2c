package unnamed;

/**
 * Whether a web tab's page handles back presses first (stored switch).
 */
public class WebViewBackSwitch {
    public static boolean isEnabled() {
        return AbTestSwitch.get("web_view_back", true);
    }
}
