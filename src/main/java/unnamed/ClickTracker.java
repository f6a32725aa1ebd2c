package unnamed;

import java.lang.reflect.Proxy;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.Map;

/**
 * User-action tracking: each event goes to the log under the tag "ClickTracker". Also the app's
 * URL navigator, which opens the page of this app that handles a URL.
 */
public class ClickTracker {
    private static final ClickTracker INSTANCE = new ClickTracker();
    private static final Statistics STATISTICS = new Statistics();

    public static ClickTracker getInstance() {
        return INSTANCE;
    }

    public void ctrlClicked(String name, Map<String, String> params) {
        Log.i("ClickTracker", name + " " + params);
    }

    public void uploadClickPropsWithSpmD(String spmD) {
        Log.i("ClickTracker", spmD);
    }

    public static Statistics getStatistics() {
        return STATISTICS;
    }

    public static Navigator getNavigator(Context context) {
        return new Navigator(context);
    }

    public static class Statistics {
        public void customEvent(String name, Map<String, String> props) {
            Log.i("ClickTracker", name + " " + props);
        }
    }

    public static class Navigator {
        private final Context context;

        Navigator(Context context) {
            this.context = context;
        }

        /** Throws ActivityNotFoundException when no page of the app handles the URL. */
        public void to(String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.getPackageName());
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public void ctrlClicked(String page, String name, Map<String, String> params) {
        Log.i("ClickTracker", page + " " + name + " " + params);
    }

    /** The target, called only while the activity lives. */
    @SuppressWarnings("unchecked")
    public static <T> T wrap(T target, Class<T> type, Activity activity) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
                DensityUtil.isActivityAlive(activity) ? method.invoke(target, args) : null);
    }
}
