package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.dingtalk.userbase.UserContext;

/**
 * The app's preferences files and per-user keys.
 */
public class PrefUtil {

    public static SharedPreferences getPreferences(String name) {
        return AppContextHolder.getInstance().getContext().getSharedPreferences(name,
                Context.MODE_PRIVATE);
    }

    /** The key of the current user's value: "<uid>_<key>". */
    public static String buildKey(String key) {
        return UserContext.getInstance().getCurrentUid() + "_" + key;
    }

    /** The app's one-time flags and settings that belong to no user (preferences "app"). */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPreferences("app").getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences("app").edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return getPreferences("app").getInt(key, def);
    }
}
