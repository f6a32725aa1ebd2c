package unnamed;

import android.content.Context;
import android.text.TextUtils;
import com.alibaba.android.dingtalk.userbase.UserContext;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;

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

    /** The glyph of the style's icon, or null when it has none. */
    public static String getIconFont(TabButtonStyle style) {
        return style.iconFontRes == 0 ? null : ColorResolver.getString(style.iconFontRes);
    }

    public static String getButtonIconText(TabButtonStyle style) {
        return getIconFont(style);
    }

    public static int getIconResId(String iconFont) {
        return iconOrDefault(iconFont, com.taobao.tao.log.R.string.icon_XDS_FrameWork);
    }

    /** An app of a business group's container sits only in "more": it can't take a seat of its own. */
    public static boolean isUnsupportedApp(IHomeTabApp app) {
        return app != null && !TextUtils.isEmpty(app.getContainerAppId());
    }
}
