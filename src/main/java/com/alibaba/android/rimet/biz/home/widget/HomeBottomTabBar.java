/*
 * init must run first: it inflates the row with the container's layout params without attaching
 * it, and it casts every child to HomeBottomTabButton. refresh binds buttons to seats by index,
 * then reapplies the remembered selection without animation. Buttons are found by the tag that
 * refresh sets to the seat's app id.
 */
package com.alibaba.android.rimet.biz.home.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkbase.widgets.views.drag.DtViewGroupDragHelper;
import com.alibaba.android.rimet.biz.home.v2.preload.HomeLayoutPreload;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.tab.widgetv2.HomeAppContainerView;
import com.alibaba.android.rimet.tab.widgetv2.OnTabAppClickListener;
import com.alibaba.android.rimet.tab.widgetv2.tabview.IHomeAppTab;
import com.alibaba.android.rimet.tab.widgetv2.tabview.IHomeAppTabTheme;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppIndicator;
import unnamed.ColorResolver;
import unnamed.HomeTabAppData;

/**
 * The home's legacy bar: the row of HomeBottomTabButton that home_bottom_tab_bar declares, each
 * bound in order to a seat app of the tab data (the rest hidden). A tap asks for its app; the
 * selected button cross-fades to its highlight and the others back.
 */
public class HomeBottomTabBar implements IHomeAppTab {
    private ViewGroup row;
    private final List<HomeBottomTabButton> buttons = new ArrayList<>();
    private OnTabAppClickListener clickListener;
    /**
     * The last id passed to selectApp, and null before any selection; refresh reapplies it.
     */
    private String selectedAppId;

    @Override
    public void init(Context context, HomeAppContainerView container, HomeLayoutPreload preload) {
        row = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.home_bottom_tab_bar, container, false);
        for (int i = 0; i < row.getChildCount(); i++) {
            HomeBottomTabButton button = (HomeBottomTabButton) row.getChildAt(i);
            // Reads the button's app id at tap time, so it sees refresh's rebinding; a button
            // without an app ignores taps.
            button.setOnClickListener(v -> {
                if (clickListener != null && button.getAppId() != null) {
                    clickListener.onClick(button.getAppId());
                }
            });
            buttons.add(button);
        }
    }

    @Override
    public void refresh(HomeTabAppData data, List<IHomeTabApp> apps) {
        List<IHomeTabApp> seats = data.getSeatData().getApps();
        for (int i = 0; i < buttons.size(); i++) {
            // With five buttons and three seats, buttons 0 to 2 get seats 0 to 2, and buttons 3
            // and 4 get null and go GONE. Seats beyond the button count are not shown.
            IHomeTabApp app = i < seats.size() ? seats.get(i) : null;
            HomeBottomTabButton button = buttons.get(i);
            button.setHomeApp(app);
            button.setTag(app == null ? null : app.getAppId());
            button.setVisibility(app == null ? View.GONE : View.VISIBLE);
        }
        // Keeps the highlight after rebinding; if the selected app now sits on another button,
        // that button takes the highlight.
        selectApp(selectedAppId, false);
    }

    @Override
    public void setEnable(boolean enable) {
    }

    @Override
    public void selectApp(String appId, boolean withAnimation) {
        selectedAppId = appId;
        for (HomeBottomTabButton button : buttons) {
            // A null id unselects every button. The selected button gets progress 1 and the others
            // 0, and only the selected one may animate.
            boolean selected = appId != null && appId.equals(button.getAppId());
            button.applyTabProgress(selected ? 1 : 0, selected && withAnimation);
        }
    }

    @Override
    public View getView() {
        return row;
    }

    @Override
    public int getDefaultHeightInPx() {
        return ColorResolver.getDimensionPixelSize(R.dimen.home_app_tab_height);
    }

    @Override
    public IHomeAppTabTheme getTabTheme() {
        return null;
    }

    @Override
    public void setOnAppClickListener(OnTabAppClickListener listener) {
        clickListener = listener;
    }

    @Override
    public String getFirstTabSeatAppId() {
        // The first button's app id, or an empty string when it has none; a layout with no
        // children makes get(0) throw.
        String appId = buttons.get(0).getAppId();
        return appId == null ? "" : appId;
    }

    @Override
    public void show() {
        row.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        row.setVisibility(View.GONE);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
        for (HomeBottomTabButton button : buttons) {
            button.setHomeApp(null);
        }
    }

    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public AppIndicator findAppIndicator(String appId) {
        // Looks the button up by its tag, so the cast needs HomeBottomTabButton to be an
        // AppIndicator; with no match it returns null.
        return (AppIndicator) getAppTabView(appId);
    }

    @Override
    public View getAppTabView(String appId) {
        return row.findViewWithTag(appId);
    }

    @Override
    public DtViewGroupDragHelper.OnCaptureListener getDragListener() {
        return null;
    }
}
