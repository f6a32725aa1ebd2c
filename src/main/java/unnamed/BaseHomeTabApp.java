package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.skin.CustomSkinObject;
import com.alibaba.dingtalk.dingtalkframework.api.promise.function.Consumer;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.dingtalk.launcherbase.home.TabAppNotificationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the home's tab apps. The home gives each app its context, activity, host and tab
 * info (the configured id, texts, icons and seat); the app gives its button style, its badge and
 * its content, and hears the home's lifecycle through the hooks below, which do nothing here.
 */
public abstract class BaseHomeTabApp implements IHomeTabApp {
    public Context context;
    public Activity activity;
    public HomeHost mHomeHost;
    public TabInfo tabInfo = new TabInfo();
    public boolean paused;
    /** Extra query for the next URL the tab opens, sent once. */
    public String tabAdditionalParams;
    public List<IHomeTabApp> subHomeApps;
    private TabAppNotificationModel notificationModel;
    private final List<Consumer<TabAppNotificationModel>> notificationListeners = new ArrayList<>();

    /** What the home does for a tab app. */
    public interface HomeHost {
        /** Hides (or shows again) the home's bars while this app is shown. */
        void requestFullScreen(String appId, boolean hide);

        /** Builds the app's tab button again from its current style. */
        void updateTabButton(IHomeTabApp app);
    }

    /** The configured values of a tab app. */
    public static class TabInfo {
        public String appId;
        public String title;
        public String iconText;
        public String iconFont;
        public String activeIconFont;
        public String iconMediaId;
        public String activeIconMediaId;
        public String seatType = "tab";
        /** Where the user put the app, "tab" or "more"; null until the user moves it. */
        public String seat;
        public String containerAppId;
        public String appType;
        public Integer order;
        public String openType;
        public String url;
        public int bubbleColor;
        /** The plugin that makes the app, whether the user hid it, and whether it may be hidden. */
        public String plugin;
        public boolean hidden;
        public boolean closable = true;
        /** Its group on the navigation-bar settings page (HomeTabConfig). */
        public int group;
        /** Whether it is the personal space's entry (the personal bar's) rather than the organization's. */
        public boolean personal;
    }

    public String getTAG() {
        return getClass().getSimpleName();
    }

    @Override
    public String getAppId() {
        return tabInfo.appId;
    }

    @Override
    public String getContainerAppId() {
        return tabInfo.containerAppId;
    }

    @Override
    public String getSeatType() {
        return tabInfo.seatType;
    }

    @Override
    public Integer getOrder() {
        return tabInfo.order;
    }

    @Override
    public String getAppType() {
        return tabInfo.appType;
    }

    @Override
    public String getTitle() {
        return tabInfo.title;
    }

    @Override
    public String getIconText() {
        return tabInfo.iconText;
    }

    @Override
    public String getIconFont() {
        return tabInfo.iconFont;
    }

    public String getActiveIconFont() {
        return tabInfo.activeIconFont;
    }

    public String getIconMediaId() {
        return tabInfo.iconMediaId;
    }

    public String getActiveIconMediaId() {
        return tabInfo.activeIconMediaId;
    }

    public String getOpenType() {
        return tabInfo.openType;
    }

    public void setOpenType(String openType) {
        tabInfo.openType = openType;
    }

    public String getOpenUrlWithParams() {
        return tabInfo.url;
    }

    /** The badge colour that the configuration gives, 0 for the default red. */
    public int getBubbleColor() {
        return tabInfo.bubbleColor;
    }

    /** The height that the tab bar takes from the bottom of a tab's page. */
    public int getDefaultBottomHeight() {
        return ColorResolver.getDimensionPixelSize(context, com.alibaba.android.rimet.dkkhb.R.dimen.ferns_home_tab_container_height);
    }

    /** The tab's configured URL, if it has one, else the given one. */
    public String resolveUrl(String url) {
        return TextUtils.isEmpty(tabInfo.url) ? url : tabInfo.url;
    }

    /** Loads the tab's content again, e.g. for another org. */
    public void refresh() {
        refreshContent();
    }

    public void refreshCurrentOrg() {
        refreshContent();
    }

    /** Which bottom inset a web tab keeps its page above: 0 the navigation bar. */
    public int getBottomInsetMode() {
        return 0;
    }

    /** The id of the home's view that holds a tab's content. */
    public int getContentId() {
        return com.alibaba.android.rimet.dkkhb.R.id.home_content;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(getAppId()) && isSubValid() && shouldShowTab() && isVisibleForTab();
    }

    public boolean isSubValid() {
        return true;
    }

    public boolean shouldShowTab() {
        return true;
    }

    public boolean isVisibleForTab() {
        return true;
    }

    public boolean isLoggedIn() {
        return true;
    }

    @Override
    public List<IHomeTabApp> getSubHomeApps() {
        return subHomeApps;
    }

    public TabButtonStyle createTabButtonStyle(String text, int iconFontRes, int activeIconFontRes,
            String iconMediaId, String activeIconMediaId) {
        return new TabButtonStyle(text, iconFontRes, activeIconFontRes, iconMediaId, activeIconMediaId);
    }

    @Override
    public TabButtonStyle getTabButtonStyle() {
        return createTabButtonStyle(getIconText(), 0, 0, getIconMediaId(), getActiveIconMediaId());
    }

    public void updateTabButton() {
        if (mHomeHost != null) {
            mHomeHost.updateTabButton(this);
        }
    }

    @Override
    public TabAppNotificationModel getNotificationModel() {
        return notificationModel;
    }

    /** Sets the badge (null clears it) and tells every listener, such as the app's tab button. */
    public void updateNotification(TabAppNotificationModel model) {
        notificationModel = model;
        for (Consumer<TabAppNotificationModel> listener : new ArrayList<>(notificationListeners)) {
            listener.accept(model);
        }
    }

    @Override
    public void registerNotificationListener(Consumer<TabAppNotificationModel> listener) {
        if (listener != null && !notificationListeners.contains(listener)) {
            notificationListeners.add(listener);
        }
    }

    @Override
    public void unregisterNotificationListener(Consumer<TabAppNotificationModel> listener) {
        notificationListeners.remove(listener);
    }

    public void clearAdditionalParams() {
        tabAdditionalParams = null;
    }

    @Override
    public TabContent getContent() {
        return null;
    }

    public TabAppThemeStyle getTabAppThemeStyle() {
        return null;
    }

    public CustomSkinObject getSkinObject() {
        return null;
    }

    public int getHeaderBgColor() {
        return 0;
    }

    public boolean isHeaderVisible() {
        return true;
    }

    public boolean isImmersiveStatusBar() {
        return false;
    }

    public boolean isFullScreenOnly() {
        return false;
    }

    public boolean isOverlayVisible() {
        return false;
    }

    public void onCreate(Bundle bundle) {
    }

    public void onInit() {
    }

    public void mustDoAfterEnterHome() {
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onSelected(boolean selected) {
    }

    @Override
    public void onLongPress() {
    }

    public void open() {
    }

    public void onDoubleTap() {
    }

    public void onSlotChanged() {
    }

    public void onCurrentOrgChanged() {
    }

    public void refreshContent() {
    }

    public void destroyContent() {
    }

    public void preloadHomeAppContent() {
    }

    public void onAttachedToWindow() {
    }

    public void onDetachedFromWindow() {
    }
}
