/*
 * Passes each call to PrefUtil's "app" preferences; the Context form reads with a default of
 * false.
 */
package unnamed;

import android.content.Context;

/**
 * The app's flags under another name; see PrefUtil.
 */
public class PreferenceHelper {
    public static boolean getBoolean(Context context, String key) {
        return PrefUtil.getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        return PrefUtil.getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        PrefUtil.putBoolean(key, value);
    }
}
