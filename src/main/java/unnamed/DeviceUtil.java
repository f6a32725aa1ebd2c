package unnamed;

import android.os.Build;

import com.alibaba.android.rimet.dkkhb.R;

import java.util.Arrays;

/**
 * Facts about the device's maker and model.
 */
public class DeviceUtil {

    private static boolean madeBy(String... makers) {
        for (String maker : makers) {
            if (maker.equalsIgnoreCase(Build.MANUFACTURER)) {
                return true;
            }
        }
        return false;
    }

    /** The maker's own push channel, which the app takes in place of its sync account. */
    public static boolean isVendorPushSupported() {
        return madeBy("huawei", "honor");
    }

    public static boolean isOtherVendorPushSupported() {
        return madeBy("oppo", "oneplus", "meizu");
    }

    public static boolean isVivoDevice() {
        return madeBy("vivo");
    }

    /** Models whose window splitting is broken (string array split_unsupported_models). */
    public static boolean isSplitUnsupportedDevice() {
        return Arrays.asList(AppContextHolder.getInstance().getContext().getResources()
                .getStringArray(R.array.split_unsupported_models)).contains(Build.MODEL);
    }

    /** Models whose full-screen mode misbehaves (string array skip_immersive_models). */
    public static boolean shouldSkipImmersive() {
        return Arrays.asList(AppContextHolder.getInstance().getContext().getResources()
                .getStringArray(R.array.skip_immersive_models)).contains(Build.MODEL);
    }
}
