/*
 * Provides a home-screen tab whose content is an H5 fragment built from a URL, and lets that page
 * hide or show the home tab bar. onCreate restores whether the first-visit dot was consumed, then
 * subscribes one listener to the "tabbar.control" channel for both tags; onDestroy unsubscribes it
 * and drops the channel. Channel events reach setTabbarHidden, which posts to the main handler and
 * asks mHomeHost for full screen. onSelected consumes the dot, switches the keyboard mode and
 * restores a hidden tab bar when the tab is left.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.URLUtil;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.dingtalk.launcherbase.home.TabAppNotificationModel;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.channel.IUniSubscriber;
import com.alibaba.lightapp.runtime.miniapp.channel.IUniqueChannel;

/**
 * 首页底部 Tab：加载 QwenWork H5 页面，并响应 tabbar.control 频道的显隐控制。
 */
@RegisterPlugin("home_qwenwork_tabApp")
public class HomeQwenTabApp extends HomeTabApp {

    /**
     * Mirrors the persisted preference flag; while false, updateTabNotification shows a dot, and
     * the first selection sets it to true for good.
     */
    public boolean initDotConsumed;
    /**
     * Last hide state actually applied through mHomeHost; onSelected reads it to bring the tab bar
     * back when the user leaves this tab.
     */
    public boolean tabbarHidden;
    /**
     * Null before onCreate, when the runtime returns no channel, and after onDestroy.
     */
    public IUniqueChannel channel;

    public final IUniSubscriber tabbarListener = new IUniSubscriber() {
        @Override
        public void handleEvent(String event, String tag, boolean sticky, String type, JSONObject data) {
            // One listener serves both subscriptions, so it checks the event name first and then
            // branches on the tag; any other tag is ignored.
            if (!TextUtils.equals("tabbar.control", event)) {
                return;
            }
            if (TextUtils.equals("tabbarHide", tag)) {
                AppLogger.log("qwenwork", "HomeQwenTabApp", "tabbar.control: tabbarHide");
                HomeQwenTabApp.this.setTabbarHidden(true);
            } else if (TextUtils.equals("tabbarShow", tag)) {
                AppLogger.log("qwenwork", "HomeQwenTabApp", "tabbar.control: tabbarShow");
                HomeQwenTabApp.this.setTabbarHidden(false);
            }
        }
    };

    @Override
    public String getTAG() {
        return "HomeQwenTabApp";
    }

    @Override
    public boolean shouldShowTab() {
        // The tab shows when the Qwen switch is on, or when the realm-check switch is on and the
        // current org (0 if none) is a known realm org; with realm check off, the short-circuit
        // skips the containsOrg lookup.
        boolean showByAB = AbTestSwitch.isRealmCheckEnabled();
        boolean existsLegacy = showByAB && RealmInterface.getInstance().containsOrg(ContactInterface.getInstance().getOrgIdOrDefault(0L));
        return AbTestSwitch.isQwenTabEnabled() || existsLegacy;
    }

    @Override
    public TabButtonStyle getTabButtonStyle() {
        int unselectIconType = com.alibaba.lightapp.runtime.R.string.ding_icons_QwenWork_L_outlined;
        int selectIconType = com.alibaba.lightapp.runtime.R.string.ding_icons_QwenWork_L_filled;
        String title = ColorResolver.resolveText(activity, com.alibaba.android.rimet.dkkhb.R.string.dt_qwen_tab_title);
        return createTabButtonStyle(title, unselectIconType, selectIconType, "", "");
    }

    @Override
    public IHomeTabApp.TabContent getContent() {
        return new IHomeTabApp.TabContent(null, ensureFragment());
    }

    @Override
    public Fragment createFragment(String url, Object nuvaProvider) {
        AppLogger.log("qwenwork", "HomeQwenTabApp", "createFragment, url=" + url
                + ", activity=" + (activity != null));
        return LightAppRuntimeReverseInterface.getInterfaceImpl().createHomeH5Fragment(activity, url, nuvaProvider);
    }

    @Override
    public void onCurrentOrgChanged() {
        super.onCurrentOrgChanged();
        refreshCurrentOrg();
    }

    @Override
    public String getUrl() {
        // Builds a fresh URL on every call, so calling it also consumes any pending
        // tabAdditionalParams.
        return getOpenUrlWithParams();
    }

    @Override
    public String getOpenUrlWithParams() {
        // Region code 1 is treated as China and picks both the A/B URL and the fallback host.
        boolean isChina = ContactInterface.getInstance().getServerRegion() == 1;
        String appUrl = AbTestSwitch.getAppUrl(isChina);
        String baseUrl;
        // Only an http or https URL from the switch is used; a null, empty or other-scheme value
        // falls back to the regional default.
        if (URLUtil.isNetworkUrl(appUrl)) {
            baseUrl = resolveUrl(appUrl);
        } else {
            baseUrl = resolveUrl(isChina
                    ? "https://cn.host.example/app/"
                    : "https://global.host.example/app/");
        }
        long orgId = ContactInterface.getInstance().getCurrentOrgId();
        String corpId = ContactInterface.getInstance().getCorpId(orgId);
        Uri.Builder buildUpon = Uri.parse(baseUrl).buildUpon();
        buildUpon.appendQueryParameter("home_transparent", "true");
        buildUpon.appendQueryParameter("dd_transparent", "true");
        buildUpon.appendQueryParameter("dd_darkmode", "true");
        if (AbTestSwitch.isMiniAppIdEnabled()) {
            buildUpon.appendQueryParameter("dd_mini_app_id", "YOUR_MINI_APP_ID");
        }
        buildUpon.appendQueryParameter("corpId", corpId);
        // The extra params are one-shot: appended, then cleared, so later builds omit them. For
        // example, "a=1" is sent once, encoded as tab_addtional_params=a%3D1.
        if (!TextUtils.isEmpty(tabAdditionalParams)) {
            buildUpon.appendQueryParameter("tab_addtional_params", tabAdditionalParams);
            clearAdditionalParams();
        }
        String finalUrl = buildUpon.toString();
        AppLogger.log("qwenwork", "HomeQwenTabApp", "getOpenUrlWithParams: url=" + finalUrl);
        return finalUrl;
    }

    @Override
    public void mustDoAfterEnterHome() {
        super.mustDoAfterEnterHome();
        // Refreshes the dot once home is entered, using the flag that onCreate restored.
        updateTabNotification();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Read from preferences, so a dot consumed in an earlier launch stays hidden.
        this.initDotConsumed = PreferenceHelper.getBoolean("key_qwenwork_init_dot_consumed", false);
        initTabbarChannelListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The same final listener instance is passed to unsubscribe, so it matches the one given
        // to subscribe for each tag.
        if (channel != null) {
            channel.unsubscribe("tabbarShow", tabbarListener);
            channel.unsubscribe("tabbarHide", tabbarListener);
            channel = null;
        }
    }

    @Override
    public void onSelected(boolean selected) {
        super.onSelected(selected);
        // Leaving the tab while the page had hidden the tab bar would otherwise leave the other
        // tabs in full screen.
        if (!selected && tabbarHidden) {
            setTabbarHidden(false);
        }
        if (selected) {
            // While this tab is selected, the keyboard pans the window instead of resizing it.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            // On the first selection only, the flag is saved before refreshing, so the dot is
            // removed now and never shown again.
            if (!initDotConsumed) {
                initDotConsumed = true;
                PreferenceHelper.putBoolean("key_qwenwork_init_dot_consumed", true);
                AppLogger.log("qwenwork", "HomeQwenTabApp", "onSelected: consume init dot");
                updateTabNotification();
            }
            return;
        }
        // Resizing is restored when the tab is deselected.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public final void initTabbarChannelListener() {
        channel = LightAppRuntimeReverseInterface.getInterfaceImpl().getUniqueChannel("tabbar.control");
        if (channel != null) {
            // Both tags go to the same channel and listener; handleEvent tells them apart by tag.
            channel.subscribe("tabbarShow", false, tabbarListener);
            channel.subscribe("tabbarHide", false, tabbarListener);
            AppLogger.log("qwenwork", "HomeQwenTabApp", "initTabbarChannelListener");
        }
    }

    public final void setTabbarHidden(final boolean hidden) {
        // Channel events may arrive off the main thread, so the host call is posted to the main
        // handler. tabbarHidden changes only when the host exists, so the field never claims a hide
        // that was not requested.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (mHomeHost != null) {
                    tabbarHidden = hidden;
                    mHomeHost.requestFullScreen(getAppId(), hidden);
                } else {
                    AppLogger.log("qwenwork", "HomeQwenTabApp", "handleTabbarControl mHomeHost is null");
                }
            }
        });
    }

    /**
     * A model with count 1 and type DOT shows a dot; null clears any notification.
     */
    public final void updateTabNotification() {
        if (!initDotConsumed) {
            updateNotification(new TabAppNotificationModel(1, TabAppNotificationModel.TYPE.DOT));
        } else {
            updateNotification(null);
        }
    }

    /**
     * This tab, like the next two overrides, opts out of full-screen-only mode, an immersive
     * status bar and a header.
     */
    @Override
    public boolean isFullScreenOnly() {
        return false;
    }

    @Override
    public boolean isImmersiveStatusBar() {
        return false;
    }

    @Override
    public boolean isHeaderVisible() {
        return false;
    }
}
