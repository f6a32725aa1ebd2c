package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.wukong.Callback;

/**
 * Ends the screen-lock check: with the lock on, the lock screen (ACTION_SCREEN_LOCK, another
 * module's page) is shown over the activity with the stored passcode to check against; else, or
 * when the lock can't be read, the app is let to the front.
 */
public class ScreenLockCallback implements Callback<Boolean> {
    public static final String ACTION_SCREEN_LOCK = "com.alibaba.android.rimet.dkkhb.action.SCREEN_LOCK";
    private final ScreenLockWatcher watcher;
    private final boolean enabled;
    private final Activity activity;
    private final String passcode;

    public ScreenLockCallback(ScreenLockWatcher watcher, boolean enabled, Activity activity, String passcode) {
        this.watcher = watcher;
        this.enabled = enabled;
        this.activity = activity;
        this.passcode = passcode;
    }

    @Override
    public void onSuccess(Boolean lockOn) {
        if (enabled && Boolean.TRUE.equals(lockOn) && DensityUtil.isActivityAlive(activity)) {
            activity.startActivity(new Intent(ACTION_SCREEN_LOCK).setPackage(activity.getPackageName())
                    .putExtra("passcode", passcode));
        } else {
            ScreenLockWatcher.accessSetAppFront(watcher);
        }
    }

    @Override
    public void onProgress(Boolean data, int progress) {
    }

    @Override
    public void onException(String code, String reason) {
        ScreenLockWatcher.accessSetAppFront(watcher);
    }
}
