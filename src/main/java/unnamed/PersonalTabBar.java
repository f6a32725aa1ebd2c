/*
 * Restricts a home tab bar to a fixed set of personal app ids, colours it by personal visibility,
 * and routes tab clicks through its own listener wrapper. refresh filters the incoming apps
 * against allowedAppIds and records the kept ones in appsById. The wrapped long-press handler
 * later reads appsById, so refresh must run before a long press can reach an app directly. Every
 * method first asks InstrumentAPI.support with its own key and, when that holds, hands the call
 * and its arguments to surgeon$dispatch instead of running the body.
 */
package unnamed;

import android.view.HapticFeedbackConstants;
import android.view.View;

import com.alibaba.android.dingtalk.personalbase.PersonalInterface;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.tab.widgetv2.OnTabAppClickListener;
import com.alibaba.android.rimet.tab.widgetv2.tabview.IHomeAppTabTheme;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的侧customhometab
 */
public class PersonalTabBar extends CustomHomeAppTab {
    private static transient ISurgeon $surgeonFlag;
    /**
     * 写死需要显示的appIds
     */
    public static final List<String> allowedAppIds = new ArrayList<>();
    /**
     * Ids whose long press goes to the app's own onLongPress with haptic feedback rather than to
     * the outer listener. Nothing in this class adds to it, and while it is empty every long press
     * is forwarded to the outer listener.
     */
    public static final List<String> pressableAppIds = new ArrayList<>();

    /**
     * Built lazily by getTabTheme and reused on later calls.
     */
    public IHomeAppTabTheme tabTheme;

    /**
     * Rebuilt on each non-empty refresh and maps an app id to the kept app; a later app with the
     * same id replaces an earlier one.
     */
    public Map<String, IHomeTabApp> appsById = new HashMap<>();

    public PersonalTabBar() {
        // Adds the ids that refresh lets through; the list is static, so every instance shares it.
        allowedAppIds.add("personal_vip");
        allowedAppIds.add("personal_im");
        allowedAppIds.add("personal_contact");
        allowedAppIds.add("personal_discover");
        allowedAppIds.add("personal_me");
    }

    @Override
    public boolean shouldShowMoreTab() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "110837188")) {
            return (Boolean) surgeon.surgeon$dispatch("110837188", new Object[]{this});
        }
        // Without a dispatch override the more tab is always requested.
        return true;
    }

    /**
     * 自定义颜色
     */
    @Override
    public IHomeAppTabTheme getTabTheme() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1664291118")) {
            return (IHomeAppTabTheme) surgeon.surgeon$dispatch("-1664291118", new Object[]{this});
        }
        // The anonymous theme is created once per instance and overrides only getActiveColor. That
        // method reads personal visibility on every call, so the colour follows changes without
        // rebuilding the theme.
        if (tabTheme == null) {
            tabTheme = new IHomeAppTabTheme() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public int getActiveColor() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2128759026")) {
                        return (Integer) surgeon.surgeon$dispatch("2128759026", new Object[]{this});
                    }
                    boolean isPersonalVisible = PersonalInterface.getInstance().isPersonalVisible();
                    // Visible personal mode gives the black theme colour, otherwise red.
                    if (isPersonalVisible) {
                        return ColorResolver.getColor(R.color.personal_theme_color_black);
                    } else {
                        return ColorResolver.getColor(R.color.personal_theme_color_red);
                    }
                }
            };
        }
        return tabTheme;
    }

    @Override
    public void setOnAppClickListener(OnTabAppClickListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-805507901")) {
            surgeon.surgeon$dispatch("-805507901", new Object[]{this, listener});
            return;
        }
        // The caller's listener is never registered directly; this wrapper adds click tracking and
        // long-press routing, then forwards to the caller's listener when it is not null.
        super.setOnAppClickListener(new OnTabAppClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(String appId) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1587396774")) {
                    surgeon.surgeon$dispatch("1587396774", new Object[]{this, appId});
                    return;
                }
                // Logs the click under Page_Personal_Tab before forwarding, using the name from
                // getButtonName: personal_me logs Button-Me, and an id with no mapping is logged
                // with an empty name.
                ClickTracker.getInstance().ctrlClicked("Page_Personal_Tab", PersonalTabBar.resolveButtonName(PersonalTabBar.this, appId), null);
                if (listener != null) {
                    listener.onClick(appId);
                }
            }

            @Override
            public void onDoubleClick(String appId) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "-1274845673")) {
                    surgeon.surgeon$dispatch("-1274845673", new Object[]{this, appId});
                } else if (listener != null) {
                    listener.onDoubleClick(appId);
                }
            }

            @Override
            public void onLongPress(View view, String appId) {
                // The view-taking variant goes to TabAppClickDefaults instead of the routing
                // below.
                TabAppClickDefaults.onLongPress(this, view, appId);
            }

            @Override
            public void onLongPress(String appId) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "771867879")) {
                    surgeon.surgeon$dispatch("771867879", new Object[]{this, appId});
                } else if (PersonalTabBar.getPressableAppIds().contains(appId)) {
                    IHomeTabApp appById = PersonalTabBar.getAppsById(PersonalTabBar.this).get(appId);
                    if (appById != null) {
                        View appTabView = PersonalTabBar.this.getAppTabView(appId);
                        appTabView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                        appById.onLongPress();
                    }
                } else if (listener != null) {
                    listener.onLongPress(appId);
                }
            }
        });
    }


    /**
     * 刷新tabview，只保留允许显示的app
     */
    @Override
    public void refresh(HomeTabAppData data, List<IHomeTabApp> homeTabApps) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-828536808")) {
            surgeon.surgeon$dispatch("-828536808", new Object[]{this, data, homeTabApps});
            return;
        }
        // A null or empty list returns early and leaves appsById and the current tabs as they
        // were.
        if (ListUtil.isEmpty(homeTabApps)) {
            return;
        }

        List<IHomeTabApp> apps = new ArrayList<>();
        // Clearing first drops apps from an earlier refresh that are no longer supplied.
        appsById.clear();
        for (IHomeTabApp app : homeTabApps) {
            // Null entries and ids outside allowedAppIds are dropped; kept apps retain their input
            // order.
            if (app == null || !allowedAppIds.contains(app.getAppId())) {
                continue;
            }
            apps.add(app);
            appsById.put(app.getAppId(), app);
        }

        // 用处理后的数据来刷homeTabBar
        super.refresh(data, apps);
    }


    /**
     * 埋点名
     */
    public final String getButtonName(String appType) {
        // Maps an app id to its tracking button name by exact string match. It covers ids beyond
        // allowedAppIds, and a null or unknown id gives an empty string, since equals called on a
        // literal never throws.
        String buttonName;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1155892179")) {
            return (String) surgeon.surgeon$dispatch("1155892179", new Object[]{this, appType});
        }
        if ("personal_wolai".equals(appType)) {
            buttonName = "Button-Space";
        } else if ("personal_ai".equals(appType)) {
            buttonName = "Button-AI";
        } else if ("personal_cloud_disk".equals(appType)) {
            buttonName = "Button-Drive";
        } else if ("personal_meeting".equals(appType)) {
            buttonName = "Button-Meeting";
        } else if ("personal_discover".equals(appType)) {
            buttonName = "Button-Discover";
        } else if ("personal_me".equals(appType)) {
            buttonName = "Button-Me";
        } else if ("personal_im".equals(appType)) {
            buttonName = "Button-Personal-IM";
        } else if ("personal_contact".equals(appType)) {
            buttonName = "Button-Personal-Contact";
        } else if ("personal_vip".equals(appType)) {
            buttonName = "Button-Personal-Vip";
        } else {
            buttonName = "";
        }
        return buttonName;
    }

    /**
     * Static bridge that lets the anonymous listener reach the instance's getButtonName and
     * appsById; getAppsById returns the live map itself.
     */
    public static String resolveButtonName(PersonalTabBar tabBar, String appType) {
        return tabBar.getButtonName(appType);
    }

    public static List<String> getPressableAppIds() {
        return pressableAppIds;
    }

    public static Map<String, IHomeTabApp> getAppsById(PersonalTabBar tabBar) {
        return tabBar.appsById;
    }
}
