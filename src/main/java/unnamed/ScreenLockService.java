package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.alibaba.android.dingtalk.userbase.UserContext;
import com.alibaba.wukong.Callback;

/**
 * The signed-in user's screen lock as the lock settings store it (file "screen_lock", keys
 * "<uid>_passcode", the stored passcode, and "<uid>_enabled").
 */
public class ScreenLockService {
    private static final ScreenLockService INSTANCE = new ScreenLockService();

    public static ScreenLockService getInstance() {
        return INSTANCE;
    }

    /** Answers (stored passcode, enabled). */
    public void queryScreenLockInfo(Callback<Pair<String, Boolean>> callback) {
        callback.onSuccess(new Pair<>(preferences().getString(uid() + "_passcode", ""), isEnabled()));
    }

    /** Answers whether the screen lock is switched on. */
    public void getScreenLock(Callback<Boolean> callback) {
        callback.onSuccess(isEnabled());
    }

    private boolean isEnabled() {
        return preferences().getBoolean(uid() + "_enabled", false);
    }

    private static long uid() {
        return UserContext.getInstance().getCurrentUid();
    }

    private static SharedPreferences preferences() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences("screen_lock", Context.MODE_PRIVATE);
    }
}
