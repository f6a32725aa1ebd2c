package unnamed;

import android.content.res.Resources;

/**
 * Paddings of the pages that host another module's list, in px.
 */
public class LayoutDimens {
    public static int topPadding = dp(8);
    public static int listPadding = dp(12);

    private static int dp(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
