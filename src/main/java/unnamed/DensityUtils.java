package unnamed;

import android.content.Context;

/**
 * dp conversion under another name; see DensityUtil.
 */
public class DensityUtils {
    public static int dp(Context context, float dp) {
        return DensityUtil.dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dpToPx(context, dp);
    }
}
