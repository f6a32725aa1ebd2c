/*
 * A singleton whose getInt reads PrefUtil's "app" preferences, returning def when the key is
 * absent.
 */
package unnamed;

/**
 * PrefUtil as an instance.
 */
public class PreferenceStore {
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    public int getInt(String key, int def) {
        return PrefUtil.getInt(key, def);
    }
}
