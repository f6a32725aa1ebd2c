package unnamed;

/**
 * Whether the app follows the device's dark mode (A/B key "dark_mode").
 */
public class DeviceHelper {
    public static boolean isDarkModeEnabled() {
        return AbTestSwitch.get("dark_mode", true);
    }
}
