package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.UserContext;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.dingtalk.launcherbase.home.TabAppNotificationModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide helpers: the current user, switches, exposure reporting and the home tabs' styles and
 * badges.
 */
public class CommonUtils {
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

    public static long getCurrentOrgId() {
        return ContactInterface.getInstance().getCurrentOrgId();
    }

    public static int resolveIconFont(String iconFont, int defRes) {
        return iconOrDefault(iconFont, defRes);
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

    /** Whether the org's policy mode is on (preferences file "realm", key "realm_mode"). */
    public static boolean isRealmMode() {
        return PrefUtil.getPreferences("realm").getBoolean("realm_mode", false);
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

    public static String getActiveIconFont(TabButtonStyle style) {
        return style.activeIconFontRes == 0 ? null : ColorResolver.getString(style.activeIconFontRes);
    }

    public static String describeNotification(IHomeTabApp app, TabAppNotificationModel model) {
        String appId = app == null ? null : app.getAppId();
        if (model == null) {
            return "appId=" + appId + ", notification=null";
        }
        return "appId=" + appId + ", type=" + model.type + ", count=" + model.count + ", text=" + model.text;
    }

    public static String serialize(IHomeTabApp app, TabAppNotificationModel model) {
        return describeNotification(app, model);
    }

    public static void traceTabAttach(String appId) {
        AppLogger.log("home_tab", "attach", "tab attached: " + appId);
    }

    /** Paints every shape of the animation in one colour; a missing view is ignored. */
    public static void tintLottie(LottieAnimationView view, int color) {
        if (view != null) {
            view.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER,
                    new LottieValueCallback<>(new SimpleColorFilter(color)));
        }
    }

    public static void setLottieColor(LottieAnimationView view, int color) {
        tintLottie(view, color);
    }

    /** Whether the user turned animations off (animator duration scale 0). */
    public static boolean isAnimationDisabled() {
        Context context = AppContextHolder.getInstance().getContext();
        return Settings.Global.getFloat(context.getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f;
    }

    /** The badge that wins among several: a number (the largest), then NEW, then a dot; null when none shows. */
    public static TabAppNotificationModel getTopNotification(List<TabAppNotificationModel> models) {
        TabAppNotificationModel top = null;
        for (TabAppNotificationModel model : models) {
            if (model != null && rank(model) > 0 && (top == null || rank(model) > rank(top)
                    || (rank(model) == rank(top) && model.count > top.count))) {
                top = model;
            }
        }
        return top;
    }

    private static int rank(TabAppNotificationModel model) {
        if (model.type == TabAppNotificationModel.TYPE.NUM) {
            return model.count > 0 ? 3 : 0;
        }
        if (model.type == TabAppNotificationModel.TYPE.NEW) {
            return 2;
        }
        return model.type == TabAppNotificationModel.TYPE.DOT ? 1 : 0;
    }

    /** The same apps in the same order. */
    public static boolean isSameList(List<IHomeTabApp> current, List<IHomeTabApp> input) {
        return current != null && current.equals(input);
    }

    /** Whether the bars show the "more" seat (stored switch, default on). */
    public static boolean isMoreTabEnabled() {
        return AbTestSwitch.get("more_tab", true);
    }

    /** Whether the Fern bar takes one seat more than the tab mode's count (stored switch). */
    public static boolean hasExtraTabSlot() {
        return AbTestSwitch.get("extra_tab_slot", false);
    }
}
