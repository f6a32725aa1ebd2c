/*
 * Declares what the home needs from a tab bar: building itself into the home's container,
 * refreshing from tab data and an app list, selection, visibility and enabling, back handling and
 * teardown. It also covers looking up a seat's view or indicator by app id and supplying a drag
 * capture listener.
 */
package com.alibaba.android.rimet.tab.widgetv2.tabview;

import android.content.Context;
import android.view.View;

import com.alibaba.android.dingtalkbase.widgets.views.drag.DtViewGroupDragHelper;
import com.alibaba.android.rimet.biz.home.v2.preload.HomeLayoutPreload;
import com.alibaba.android.rimet.tab.widgetv2.HomeAppContainerView;
import com.alibaba.android.rimet.tab.widgetv2.OnTabAppClickListener;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;

import java.util.List;

import unnamed.AppIndicator;
import unnamed.HomeTabAppData;

/**
 * A home tab bar: built into the home's container, filled from the tab data, and routing clicks.
 */
public interface IHomeAppTab {
    void init(Context context, HomeAppContainerView container, HomeLayoutPreload preload);

    void refresh(HomeTabAppData data, List<IHomeTabApp> apps);

    void setEnable(boolean enable);

    /**
     * withAnimation lets the caller choose whether the selection change is animated.
     */
    void selectApp(String appId, boolean withAnimation);

    View getView();

    /**
     * The height is already in pixels, so callers use it without converting.
     */
    int getDefaultHeightInPx();

    IHomeAppTabTheme getTabTheme();

    void setOnAppClickListener(OnTabAppClickListener listener);

    String getFirstTabSeatAppId();

    void show();

    void hide();

    boolean onBackPressed();

    void onDestroy();

    boolean isOpen();

    AppIndicator findAppIndicator(String appId);

    View getAppTabView(String appId);

    DtViewGroupDragHelper.OnCaptureListener getDragListener();
}
