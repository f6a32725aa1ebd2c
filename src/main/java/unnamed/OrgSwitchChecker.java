package unnamed;

import android.app.Activity;

/**
 * Whether the org switch can't open now: not without a live page.
 */
public class OrgSwitchChecker {
    public static boolean isSwitchBlocked(Object tabInfo, Activity activity) {
        return !DensityUtil.isActivityAlive(activity);
    }
}
