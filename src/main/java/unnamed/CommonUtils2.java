package unnamed;

import android.content.Context;
import android.text.TextUtils;
import com.alibaba.android.dingtalk.userbase.UserContext;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide helpers: the current user, switches and exposure reporting.
 */
public class CommonUtils2 {
    public static long getCurrentUserId() {
        return UserContext.getInstance().getCurrentUid();
    }

    /** Whether each business group of the "more" sheet is shown as its own group. */
    public static boolean isCustomGroupEnabled() {
        return AbTestSwitch.get("custom_group", false);
    }

    /** Whether remote "more" icons are tinted to the theme's text colour. */
    public static boolean shouldTintIcon() {
        return AbTestSwitch.get("tint_more_icon", false);
    }

    public static void reportAppExposure(String appId) {
        Map<String, String> props = new HashMap<>();
        props.put("appId", appId);
        ClickTracker.getStatistics().customEvent("tab_app_exposure", props);
    }

    public static void recordExposure(String appId) {
        reportAppExposure(appId);
    }

    /** The icon font's string resource: given as an id or a resource name, else the default. */
    public static int iconOrDefault(String iconFont, int defRes) {
        if (TextUtils.isEmpty(iconFont)) {
            return defRes;
        }
        if (TextUtils.isDigitsOnly(iconFont)) {
            return Integer.parseInt(iconFont);
        }
        Context context = AppContextHolder.getInstance().getContext();
        int id = context.getResources().getIdentifier(iconFont, "string", context.getPackageName());
        return id != 0 ? id : defRes;
    }
}
