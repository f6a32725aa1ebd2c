package unnamed;

import android.os.Build;

/**
 * Whether the launcher can show the app's shortcuts.
 */
public class ShortcutEligibility {
    public static boolean isEligible() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }
}
