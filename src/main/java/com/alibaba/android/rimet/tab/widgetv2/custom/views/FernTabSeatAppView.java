/*
 * Keeps a horizontal row of buttons in step with two app lists and a selected id. setApps rebuilds
 * the row: it stops edit shakes, drops all views, creates one equal-width button per primary app
 * that forwards taps and long presses, then appends the "more" button only when there are "more"
 * apps. Finally it reapplies the stored highlight. selectApp changes the stored selection;
 * highlightApp highlights without changing it, and onMoreHidden restores the stored one. The theme
 * and edit mode are kept in fields so that buttons built later by setApps receive them too.
 */
package com.alibaba.android.rimet.tab.widgetv2.custom.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.rimet.biz.home.widget.FernHomeBottomTabButton;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.tab.widgetv2.OnTabAppClickListener;
import com.alibaba.android.rimet.tab.widgetv2.tabview.IHomeAppTabTheme;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppIndicator;
import unnamed.MoreSeatMockApp;

/**
 * The Fern bar's row: a FernHomeBottomTabButton per primary app and, when there are "more" apps,
 * the "more" button, which taps as the mock "more" seat and is highlighted while a "more" app is
 * selected or the sheet is open. In the bar's edit status its buttons are in edit mode.
 */
public class FernTabSeatAppView extends LinearLayout {
    /**
     * Inflated once and reused by every setApps call: removeAllViews detaches it, and it is added
     * back only when the "more" list is non-empty.
     */
    private final FernMoreAppButton moreAppButton;
    /**
     * Holds only the primary-app buttons, so theme, edit mode and selection loops never touch the
     * "more" button.
     */
    private final List<FernHomeBottomTabButton> buttons = new ArrayList<>();
    /**
     * A copy of the last "more" list, which highlight uses to decide whether the "more" button
     * lights up.
     */
    private final List<IHomeTabApp> moreApps = new ArrayList<>();
    private IHomeAppTabTheme theme;
    private OnTabAppClickListener clickListener;
    private String selectAppId;
    private boolean editMode;

    public FernTabSeatAppView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(com.taobao.taopai.business.R.color.common_frametab_bg_color));
        // Passing false for attachToRoot keeps it out of the row until setApps adds it.
        moreAppButton = (FernMoreAppButton) LayoutInflater.from(context).inflate(R.layout.fern_more_app_button, this, false);
        moreAppButton.setOnClickListener(v -> {
            if (clickListener != null) {
                // The "more" button reports the mock seat id, never the id of one of the "more"
                // apps.
                clickListener.onClick(MoreSeatMockApp.MORE_SEAT_APP_ID);
            }
        });
    }

    public FernMoreAppButton getMoreAppButton() {
        return moreAppButton;
    }

    public void applyTheme(IHomeAppTabTheme theme) {
        this.theme = theme;
        // A null theme is stored, but existing buttons keep whatever theme they had.
        if (theme != null) {
            for (FernHomeBottomTabButton button : buttons) {
                button.setTheme(theme);
            }
        }
    }

    public void setTabAppClickListener(OnTabAppClickListener listener) {
        clickListener = listener;
    }

    public void setApps(List<IHomeTabApp> primaryApps, List<IHomeTabApp> more) {
        // a removed view is drawn on while its animation runs: the shakes stop first
        for (FernHomeBottomTabButton button : buttons) {
            button.stopEditShake();
        }
        // This also removes the "more" button, which is re-added below only when needed.
        removeAllViews();
        buttons.clear();
        for (IHomeTabApp app : primaryApps) {
            FernHomeBottomTabButton button = new FernHomeBottomTabButton(getContext());
            button.setHomeApp(app);
            button.setTag(app.getAppId());
            if (theme != null) {
                button.setTheme(theme);
            }
            button.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onClick(app.getAppId());
                }
            });
            button.setOnLongClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onLongPress(v, app.getAppId());
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
            // Width 0 with weight 1 gives each primary button an equal share of the row; the
            // "more" button is added with its inflated layout params.
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            buttons.add(button);
            // Buttons built while the bar is in edit mode start in edit mode too.
            if (editMode) {
                button.setEditMode(true);
            }
        }
        moreApps.clear();
        // The elements are copied into this view's own list, so later changes to the caller's list
        // do not affect highlight.
        moreApps.addAll(more);
        if (!more.isEmpty()) {
            moreAppButton.updateMoreApps(more);
            addView(moreAppButton);
        }
        // Reapplies the stored selection to the new buttons without animation.
        highlight(selectAppId, false);
    }

    /** The bar's edit status: each button shows it and shakes while it lasts, new ones too. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        for (FernHomeBottomTabButton button : buttons) {
            button.setEditMode(editMode);
        }
    }

    public void selectApp(String appId, boolean withAnimation) {
        selectAppId = appId;
        highlight(appId, withAnimation);
    }

    public String getSelectAppId() {
        return selectAppId;
    }

    /** Highlights a seat, such as the "more" seat while the sheet is open, keeping the selection. */
    public void highlightApp(String appId) {
        highlight(appId, false);
    }

    public void onMoreHidden() {
        highlight(selectAppId, false);
    }

    private void highlight(String appId, boolean withAnimation) {
        // inMore is true for the mock id or any "more" app's id. If the selected app is in the
        // "more" list, no primary button matches, so all are unselected and only the "more" button
        // is selected.
        boolean inMore = MoreSeatMockApp.MORE_SEAT_APP_ID.equals(appId);
        for (IHomeTabApp app : moreApps) {
            inMore |= TextUtils.equals(appId, app.getAppId());
        }
        for (FernHomeBottomTabButton button : buttons) {
            // A null id leaves every primary button unselected.
            if (appId != null && appId.equals(button.getAppId())) {
                button.setSelectedState(withAnimation);
            } else {
                button.setUnselectedState();
            }
        }
        moreAppButton.setSelected(inMore);
    }

    /**
     * Returns null when no primary button has the id; apps shown only under "more" have no button
     * here and also give null.
     */
    private FernHomeBottomTabButton find(String appId) {
        for (FernHomeBottomTabButton button : buttons) {
            if (TextUtils.equals(appId, button.getAppId())) {
                return button;
            }
        }
        return null;
    }

    public AppIndicator findAppIndicator(String appId) {
        return find(appId);
    }

    public View getAppTabView(String appId) {
        return find(appId);
    }
}
