package unnamed;

/** DeviceHelper.isDarkModeEnabled under another name. */
public class ThemeCompat {
    public static boolean isCompatEnabled() {
        return DeviceHelper.isDarkModeEnabled();
    }
}
