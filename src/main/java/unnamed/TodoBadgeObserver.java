package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.dingtalk.dingtalkframework.api.promise.function.Consumer;
import com.alibaba.dingtalk.launcherbase.home.TabAppNotificationModel;

/**
 * Watches the count of undone todos (SharedPreferences "todo", "badge_count", which the task
 * module writes) and hands each count on as a number badge, none when it is 0.
 */
public class TodoBadgeObserver implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String KEY_COUNT = "badge_count";
    private final Consumer<TabAppNotificationModel> consumer;
    private SharedPreferences prefs;

    public TodoBadgeObserver(Consumer<TabAppNotificationModel> consumer) {
        this.consumer = consumer;
    }

    public void start() {
        prefs = AppContextHolder.getInstance().getContext().getSharedPreferences("todo", Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(this);
        // Called by hand so the consumer gets the stored count straight away, not only after the
        // next write to the key.
        onSharedPreferenceChanged(prefs, KEY_COUNT);
    }

    public void stop() {
        if (prefs != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (KEY_COUNT.equals(key)) {
            int count = sharedPreferences.getInt(KEY_COUNT, 0);
            // A missing key reads as 0. A count of 0 or less yields null, so there is no badge; a
            // stored 3 gives a NUM badge of 3.
            consumer.accept(count > 0 ? new TabAppNotificationModel(count, TabAppNotificationModel.TYPE.NUM) : null);
        }
    }
}
