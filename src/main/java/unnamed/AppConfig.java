/*
 * Stores and reads one boolean, the new-version flag, through PrefUtil under a fixed key; it reads
 * false until something sets it.
 */
package unnamed;

/**
 * The app's stored configuration.
 */
public class AppConfig {
    private static final String KEY_NEW_VERSION = "app_config_new_version";

    public static boolean isNewVersion() {
        return PrefUtil.getBoolean(KEY_NEW_VERSION, false);
    }

    public static void setNewVersion(boolean newVersion) {
        PrefUtil.putBoolean(KEY_NEW_VERSION, newVersion);
    }
}
