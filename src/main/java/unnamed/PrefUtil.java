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

    /** A value of the app's own preferences file ("pref_util"). */
    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences("pref_util").getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences("pref_util").edit().putBoolean(key, value).apply();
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
}
