package com.alibaba.android.rimet.tab.widgetv2.custom.views;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.alibaba.android.rimet.biz.home.v2.preload.HomeLayoutPreload;
import com.alibaba.android.rimet.tab.widgetv2.OnTabAppClickListener;
import com.alibaba.android.rimet.tab.widgetv2.tabview.IHomeAppTabTheme;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppIndicator;

/**
 * The custom bar's row of seats, one TabSeatAppButton per seat app (the mock "more" seat among
 * them). A tap is a click, a second tap on the same seat within the double-tap time a double
 * click, a long press a long press.
 */
public class TabSeatAppViewV2 extends LinearLayout {
    private final List<TabSeatAppButton> buttons = new ArrayList<>();
    private IHomeAppTabTheme tabTheme;
    private OnTabAppClickListener clickListener;
    private String selectedAppId;
    private String lastTapAppId;
    private long lastTapTime;

    public TabSeatAppViewV2(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(com.taobao.taopai.business.R.color.common_frametab_bg_color));
    }

    public void setTabTheme(IHomeAppTabTheme theme) {
        tabTheme = theme;
        for (TabSeatAppButton button : buttons) {
            button.applyTabTheme(theme);
        }
    }

    /** The seats are built in code, so no preloaded layout is taken. */
    public void setLayoutPreload(HomeLayoutPreload preload) {
    }

    public void setTabAppClickListener(OnTabAppClickListener listener) {
        clickListener = listener;
    }

    public OnTabAppClickListener getTabAppClickListener() {
        return clickListener;
    }

    public void updateApps(List<IHomeTabApp> seatApps, List<IHomeTabApp> moreApps) {
        removeAllViews();
        buttons.clear();
        for (IHomeTabApp app : seatApps) {
            TabSeatAppButton button = new TabSeatAppButton(getContext());
            button.setHomeApp(app);
            button.setTag(app.getAppId());
            if (tabTheme != null) {
                button.applyTabTheme(tabTheme);
            }
            button.setOnClickListener(v -> onTap(app.getAppId()));
            button.setOnLongClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onLongPress(v, app.getAppId());
                }
                return true;
            });
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            buttons.add(button);
        }
        highlight(selectedAppId, false);
    }

    private void onTap(String appId) {
        long now = SystemClock.uptimeMillis();
        boolean doubleTap = TextUtils.equals(appId, lastTapAppId) && now - lastTapTime < ViewConfiguration.getDoubleTapTimeout();
        lastTapAppId = doubleTap ? null : appId;
        lastTapTime = now;
        if (clickListener == null) {
            return;
        }
        if (doubleTap) {
            clickListener.onDoubleClick(appId);
        } else {
            clickListener.onClick(appId);
        }
    }

    private TabSeatAppButton find(String appId) {
        for (TabSeatAppButton button : buttons) {
            if (TextUtils.equals(appId, button.getAppId())) {
                return button;
            }
        }
        return null;
    }

    public AppIndicator getAppIndicator(String appId) {
        return find(appId);
    }

    public View getAppView(String appId) {
        return find(appId);
    }

    /** The app whose content shows; its seat is highlighted. */
    public void selectApp(String appId, boolean withAnimation) {
        selectedAppId = appId;
        highlight(appId, withAnimation);
    }

    /** Highlights a seat, such as the "more" seat while its drawer is open, keeping the selection. */
    public void setSelectedApp(String appId) {
        highlight(appId, false);
    }

    /** Highlights the selected app's seat again. */
    public void resetSelection() {
        highlight(selectedAppId, false);
    }

    private void highlight(String appId, boolean withAnimation) {
        for (TabSeatAppButton button : buttons) {
            if (appId != null && appId.equals(button.getAppId())) {
                button.setSelectedWithAnimation(withAnimation);
            } else {
                button.clearSelection();
            }
        }
    }
}
