/*
 * Static helpers with no shared state. The variants without a context read the application context
 * from AppContextHolder. dp2px, isActivityValid and the int showToast overload forward to a single
 * implementation.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.WindowInsets;
import android.widget.Toast;

/**
 * Screen, activity, network and toast helpers used across the app.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel, so 10dp at density 2.75 gives 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The identifier lookup returns 0 when the platform has no such dimen, which gives a
        // height of 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The bottom inset of the window that the mode names: 0 the navigation bar, else the gestures. */
    public static int getSafeAreaInsetBottom(Activity activity, int mode) {
        // The WindowInsets.Type API needs API level 30 (R), so older devices and a null activity
        // report 0.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return 0;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        // Null while the decor view is not attached to a window.
        if (insets == null) {
            return 0;
        }
        int type = mode == 0 ? WindowInsets.Type.navigationBars() : WindowInsets.Type.systemGestures();
        return insets.getInsets(type).bottom;
    }

    public static Activity getActivity(Context context) {
        // Unwraps base contexts until it meets an Activity. A context that is not a wrapper, such
        // as a plain ContextImpl, ends the search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isActivityValid(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isLargeScreen() {
        return isLargeScreen(AppContextHolder.getInstance().getContext());
    }

    public static boolean isLargeScreen(Context context) {
        // Matches the sw600dp resource bucket, and a null context counts as not large.
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** A foldable unfolded: a wide window whose short side is still a phone's height or more. */
    public static boolean isFoldScreen(Activity activity) {
        Configuration configuration = activity.getResources().getConfiguration();
        // For example, a window 841dp wide and 673dp high passes, while 1280 by 800dp fails on
        // width.
        return configuration.smallestScreenWidthDp >= 600 && configuration.screenHeightDp < 1000
                && configuration.screenWidthDp < 1000;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing service or no active network counts as offline.
        return info != null && info.isConnected();
    }

    public static void showToast(int resId) {
        // Resolves the text from the application context, then hands it to the String overload.
        showToast(AppContextHolder.getInstance().getContext().getString(resId));
    }

    public static void showToast(String message) {
        // Always uses the application context, so it needs no activity.
        Toast.makeText(AppContextHolder.getInstance().getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** Creating a group goes through the web page (A/B switch "web_create_group"). */
    public static boolean isWebCreateGroupEnabled() {
        return AbTestSwitch.get("web_create_group", false);
    }
}
