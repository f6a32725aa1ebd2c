/*
 * Returns a push app id and secret for a c2dmType code through two parallel lookups that must stay
 * in step. Codes 2 and 16 have their own values, 64 gives empty strings, and any other code falls
 * back to a default pair. Both methods may be redirected through surgeon$dispatch.
 */
package unnamed;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class PushCredentials {
    private static transient ISurgeon $surgeonFlag;

    public static String getAppId(int c2dmType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1484718170")) {
            return (String) surgeon.surgeon$dispatch("1484718170", new Object[]{c2dmType});
        }
        // Matches exact codes only, so any unlisted code, for example 3, returns the default id.
        if (c2dmType == 2) {
            return "APP_ID_PLACEHOLDER_2";
        } else if (c2dmType == 16) {
            return "APP_ID_PLACEHOLDER_16";
        } else if (c2dmType == 64) {
            return "";
        } else {
            return "APP_ID_PLACEHOLDER_DEFAULT";
        }
    }

    public static String getAppSecret(int c2dmType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1910520144")) {
            return (String) surgeon.surgeon$dispatch("1910520144", new Object[]{c2dmType});
        }
        if (c2dmType == 2) {
            return "APP_SECRET_PLACEHOLDER_2";
        } else if (c2dmType == 16) {
            return "APP_SECRET_PLACEHOLDER_16";
        } else if (c2dmType == 64) {
            return "";
        } else {
            return "APP_SECRET_PLACEHOLDER_DEFAULT";
        }
    }
}
