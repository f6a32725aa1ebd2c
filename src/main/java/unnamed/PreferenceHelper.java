package unnamed;

import android.content.Context;

/**
 * The app's flags under another name; see PrefUtil.
 */
public class PreferenceHelper {
    public static boolean getBoolean(Context context, String key) {
        return PrefUtil.getBoolean(key, false);
    }
}
