/*
 * Thin wrappers over Context and ContextCompat resource lookups. Methods without a context read
 * the application context from AppContextHolder, and those that go through orApp also fall back to
 * it when given null. Many methods are aliases that end in the same getString or
 * getDimensionPixelSize call, so they behave the same.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Reads the app's colours, strings and icon-font glyphs, from a given context or from the application.
 */
public class ColorResolver {
    public static int getColor(int resId) {
        return getColor(AppContextHolder.getInstance().getContext(), resId);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /**
     * Unlike getColor(Context, int), a null context here falls back to the application context.
     */
    public static int getColorWithContext(Context context, int resId) {
        return getColor(orApp(context), resId);
    }

    public static int getDimensionPixelSize(int resId) {
        // Passing null makes orApp pick the application context.
        return getDimensionPixelSize(null, resId);
    }

    public static int getDimensionPixelSize(Context context, int resId) {
        return orApp(context).getResources().getDimensionPixelSize(resId);
    }

    public static int getDimenPx(int resId) {
        return getDimensionPixelSize(null, resId);
    }

    public static String getStringWithContext(Context context, int resId) {
        return getString(orApp(context), resId);
    }

    public static String resolveText(Context context, int resId) {
        return getString(orApp(context), resId);
    }

    /**
     * The null-tolerant context choice shared by the WithContext, dimension and resolveText
     * methods.
     */
    private static Context orApp(Context context) {
        return context != null ? context : AppContextHolder.getInstance().getContext();
    }

    public static String getString(int resId) {
        return getString(AppContextHolder.getInstance().getContext(), resId);
    }

    /**
     * There is no fallback here, so a null context throws NullPointerException.
     */
    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /** The glyph of an icon-font string resource. */
    public static String getIconText(Context context, int resId) {
        return getString(context, resId);
    }

    public static String getIcon(Context context, int resId) {
        return getIconText(context, resId);
    }

    public static String getDefaultString(int resId) {
        return getString(resId);
    }

    public static String getThemedString(Activity activity, int resId) {
        return getString(activity, resId);
    }

    /** The glyph text of an icon-font icon. */
    public static CharSequence getIconfontText(Context context, int resId) {
        // Returns the same String as getIconText, widened to CharSequence.
        return getIconText(context, resId);
    }

    public static Context getAppContext() {
        return AppContextHolder.getInstance().getContext();
    }
}
