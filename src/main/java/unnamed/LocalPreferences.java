/*
 * Reads and writes long and string values in one private SharedPreferences file, optionally scoped
 * to the signed-in user by a key prefix. Every call looks the file up again through the app
 * context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.dingtalk.userbase.UserContext;

/**
 * The app's local preferences (file "local_preferences"); a per-user value is kept under the
 * signed-in user's id.
 */
public class LocalPreferences {
    public static long getLong(String key, long defValue, boolean perUser) {
        return preferences().getLong(buildKey(key, perUser), defValue);
    }

    public static String getString(String key, String defValue, boolean perUser) {
        return preferences().getString(buildKey(key, perUser), defValue);
    }

    public static void putLong(String key, long value, boolean perUser) {
        // apply writes to disk in the background, while later reads in this process see the new
        // value at once.
        preferences().edit().putLong(buildKey(key, perUser), value).apply();
    }

    public static void putString(String key, String value, boolean perUser) {
        preferences().edit().putString(buildKey(key, perUser), value).apply();
    }

    private static String buildKey(String key, boolean perUser) {
        // For example, key "theme" with perUser for uid 42 becomes "42_theme", so after a user
        // switch the same key reads a different entry.
        return perUser ? UserContext.getInstance().getCurrentUid() + "_" + key : key;
    }

    private static SharedPreferences preferences() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences("local_preferences", Context.MODE_PRIVATE);
    }
}
