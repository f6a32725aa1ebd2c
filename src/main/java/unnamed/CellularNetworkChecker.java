package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Decides whether to remind the user that the cellular network is in use: only while the active
 * network is a connected mobile one, and at most once a day (the last reminder's time is stored).
 */
public class CellularNetworkChecker {
    private static final long REMIND_INTERVAL = 24L * 60 * 60 * 1000;

    public static boolean shouldRemind() {
        Context context = AppContextHolder.getInstance().getContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        long last = preferences().getLong("last_remind_time", 0L);
        return System.currentTimeMillis() - last >= REMIND_INTERVAL;
    }

    public static void onReminded() {
        preferences().edit().putLong("last_remind_time", System.currentTimeMillis()).apply();
    }

    private static SharedPreferences preferences() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences("cellular_reminder", Context.MODE_PRIVATE);
    }
}
