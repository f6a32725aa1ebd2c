package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Reads the app's colours and strings, from a given context or from the application.
 */
public class ColorResolver {
    public static int getColor(int resId) {
        return getColor(AppContextHolder.getInstance().getContext(), resId);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static String getString(int resId) {
        return getString(AppContextHolder.getInstance().getContext(), resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
