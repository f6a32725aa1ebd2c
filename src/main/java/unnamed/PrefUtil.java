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
}
