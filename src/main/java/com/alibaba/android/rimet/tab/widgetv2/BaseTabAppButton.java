package com.alibaba.android.rimet.tab.widgetv2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alibaba.dingtalk.dingtalkframework.api.promise.function.Consumer;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.dingtalk.launcherbase.home.TabAppNotificationModel;

import unnamed.AppIndicator;
import unnamed.SubTabHomeApp;
import unnamed.TabButtonStyle;

/**
 * A button on a tab bar bound to one tab app: it shows the app's style and follows the app's
 * badge.
 */
public class BaseTabAppButton extends FrameLayout implements AppIndicator {
    private IHomeTabApp homeApp;
    private final Consumer<TabAppNotificationModel> notificationListener = model -> updateNotification(model, "listener");

    public BaseTabAppButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Binds the app: shows its style and badge, and follows its later badges. */
    public void setHomeApp(IHomeTabApp app) {
        if (homeApp != null) {
            homeApp.unregisterNotificationListener(notificationListener);
        }
        homeApp = app;
        if (app != null) {
            setButtonStyle(app.getTabButtonStyle());
            updateNotification(app.getNotificationModel(), "bind");
            app.registerNotificationListener(notificationListener);
        }
    }

    public IHomeTabApp getHomeApp() {
        return homeApp;
    }

    public String getAppId() {
        return homeApp == null ? null : homeApp.getAppId();
    }

    /** The id of the sub tab shown in this seat, or null when the app is no sub tab. */
    public String getSubTabAppId() {
        return homeApp instanceof SubTabHomeApp ? ((SubTabHomeApp) homeApp).subTabAppId : null;
    }

    public void setButtonStyle(TabButtonStyle style) {
    }

    public void updateNotification(TabAppNotificationModel model, String from) {
    }
}
