package com.alibaba.dingtalk.launcherbase.home;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.dingtalk.dingtalkframework.api.promise.function.Consumer;

import java.util.List;

import unnamed.TabButtonStyle;

/**
 * An app that sits on the home tab bar: its seat, its button style, its badge and its content.
 */
public interface IHomeTabApp {
    String getAppId();

    /** The container tab that holds this app, or null. */
    String getContainerAppId();

    /** "tab" for a seat on the bar, "more" for the overflow. */
    String getSeatType();

    Integer getOrder();

    /** "nonstandard" marks an app the user may delete. */
    String getAppType();

    String getTitle();

    String getIconText();

    String getIconFont();

    boolean isValid();

    TabButtonStyle getTabButtonStyle();

    TabAppNotificationModel getNotificationModel();

    void registerNotificationListener(Consumer<TabAppNotificationModel> listener);

    void unregisterNotificationListener(Consumer<TabAppNotificationModel> listener);

    List<IHomeTabApp> getSubHomeApps();

    void onLongPress();

    void onSelected(boolean selected);

    TabContent getContent();

    /** What a tab shows: a view and a fragment, and optionally a footer and a top view. */
    class TabContent {
        public View contentView;
        public Fragment fragment;
        public View footerView;
        public View topView;

        public TabContent(View contentView, Fragment fragment) {
            this.contentView = contentView;
            this.fragment = fragment;
        }

        public TabContent(View contentView, Fragment fragment, View footerView, View topView) {
            this(contentView, fragment);
            this.footerView = footerView;
            this.topView = topView;
        }
    }
}
