package unnamed;

import android.content.pm.PackageManager;

/**
 * Whether the device has the services that cloud push (FCM) needs.
 */
public class FcmSupportChecker {

    public static boolean isSupported() {
        try {
            AppContextHolder.getInstance().getContext().getPackageManager()
                    .getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAvailable() {
        return isSupported();
    }
}
