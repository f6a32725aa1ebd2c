/*
 * Opens the private preferences file on each call through the application context, so a missing
 * key returns def.
 */
package unnamed;

import android.content.Context;

/**
 * The app's remote config, as stored (SharedPreferences "config_center").
 */
public class ConfigCenter {
    public static final ConfigCenter INSTANCE = new ConfigCenter();

    public boolean getBoolean(String key, boolean def) {
        return AppContextHolder.getInstance().getContext()
                .getSharedPreferences("config_center", Context.MODE_PRIVATE).getBoolean(key, def);
    }
}
