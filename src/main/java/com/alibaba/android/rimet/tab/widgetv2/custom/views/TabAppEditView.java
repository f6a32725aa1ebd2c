/*
 * Splits apps into three lists in show: seat apps in order, "more" apps, and hidden apps.
 * notifyChanged rebuilds a column of rows from those lists. Each row's button edits the lists and
 * then calls notifyChanged, so the rows follow every edit. show fills the lists and opens the
 * drawer but does not rebuild the rows itself. setDrawerHost must come before show or close,
 * because both use the host. Closing the drawer reports onDragFinished to the drag listener.
 */
package com.alibaba.android.rimet.tab.widgetv2.custom.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.views.drag.DtViewGroupDragHelper;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.tab.widgetv2.HomeAppContainerView;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;

import java.util.ArrayList;
import java.util.List;

import unnamed.DrawerListener;
import unnamed.HomeTabAppData;
import unnamed.TabButtonStyle;

/**
 * The custom bar's edit panel, a drawer of the bar's container: the seat apps in their order (each
 * can move up or be hidden), then the "more" and hidden apps (each can go to the bar). Save hands
 * the hidden apps and the new seat order to the save listener.
 */
public class TabAppEditView extends ScrollView {
    /**
     * A ScrollView holds a single direct child, so all rows go into this vertical layout.
     */
    private final LinearLayout rows;
    private final List<IHomeTabApp> sortApps = new ArrayList<>();
    private final List<IHomeTabApp> otherApps = new ArrayList<>();
    private final List<IHomeTabApp> hiddenApps = new ArrayList<>();
    private HomeAppContainerView drawerHost;
    private OnEditSaveListener saveListener;
    private DtViewGroupDragHelper.OnDragEventListenerV2 dragListener;
    /**
     * Set only by show and close, not when the drawer is closed some other way.
     */
    private boolean showing;

    public interface OnEditSaveListener {
        void onSave(List<IHomeTabApp> hiddenApps, List<IHomeTabApp> sortApps);
    }

    public TabAppEditView(Context context) {
        super(context);
        setBackgroundColor(getResources().getColor(R.color.org_panel_bg_color));
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    public void setDrawerHost(HomeAppContainerView host) {
        drawerHost = host;
        host.addDrawer(this, 0, new DrawerListener() {
            @Override
            public void onDrawerClosed() {
                if (dragListener != null) {
                    dragListener.onDragFinished();
                }
            }
        });
    }

    public void setEditSaveListener(OnEditSaveListener listener) {
        saveListener = listener;
    }

    public void setDragListener(DtViewGroupDragHelper.OnDragEventListenerV2 listener) {
        dragListener = listener;
    }

    /** Takes the data's seat apps, the bar's "more" apps and every configured app. */
    public void show(HomeTabAppData data, List<IHomeTabApp> moreApps, List appList) {
        sortApps.clear();
        otherApps.clear();
        hiddenApps.clear();
        // The "more" apps go in first, so a seat app that is also a "more" app lands in otherApps
        // and not in sortApps.
        otherApps.addAll(moreApps);
        if (data != null && data.getSeatData() != null) {
            for (IHomeTabApp app : data.getSeatData().getApps()) {
                if (!otherApps.contains(app)) {
                    sortApps.add(app);
                }
            }
        }
        if (appList != null) {
            for (Object app : appList) {
                // With seats [A, B, C], "more" apps [C] and the app list [A, B, C, D]: sortApps is
                // [A, B], otherApps is [C] and hiddenApps is [D]. Membership uses equals.
                if (!sortApps.contains(app) && !otherApps.contains(app)) {
                    // The raw list is cast element by element, so a non-IHomeTabApp element that
                    // passes the checks throws ClassCastException here.
                    hiddenApps.add((IHomeTabApp) app);
                }
            }
        }
        showing = true;
        drawerHost.openDrawer(this, null);
    }

    public boolean isShowing() {
        return showing;
    }

    public void close() {
        showing = false;
        drawerHost.closeDrawer(this, null);
    }

    /** Lays the rows out again from the lists. */
    public void notifyChanged() {
        rows.removeAllViews();
        LinearLayout title = row(getContext().getString(R.string.dt_tab_app_edit_title));
        title.addView(action(R.string.dt_tab_app_edit_save, () -> {
            if (saveListener != null) {
                // Copies are passed so that the listener's lists do not change with later edits in
                // this panel.
                saveListener.onSave(new ArrayList<>(hiddenApps), new ArrayList<>(sortApps));
            }
        }));
        rows.addView(title);
        for (IHomeTabApp app : sortApps) {
            LinearLayout row = row(label(app));
            // The first seat gets no up button. indexOf finds the first equal element, so among
            // duplicates only the first counts as first.
            if (sortApps.indexOf(app) > 0) {
                row.addView(action("\u2191", () -> {
                    // The index is looked up at tap time because earlier edits may have moved the
                    // app. At index 2, it is removed and reinserted at 1, swapping places with the
                    // seat above.
                    int index = sortApps.indexOf(app);
                    sortApps.add(index - 1, sortApps.remove(index));
                }));
            }
            row.addView(action(R.string.dt_tab_app_edit_hide, () -> {
                // A hidden seat goes to the end of the hidden list.
                sortApps.remove(app);
                hiddenApps.add(app);
            }));
            rows.addView(row);
        }
        // The "more" rows come before the hidden rows. Each row's action removes the app from the
        // list it was listed from and appends it to the end of the seat order.
        for (List<IHomeTabApp> list : new List[]{otherApps, hiddenApps}) {
            for (IHomeTabApp app : list) {
                LinearLayout row = row(label(app));
                row.addView(action(R.string.dt_tab_app_edit_seat, () -> {
                    list.remove(app);
                    sortApps.add(app);
                }));
                rows.addView(row);
            }
        }
    }

    private static String label(IHomeTabApp app) {
        TabButtonStyle style = app.getTabButtonStyle();
        // Falls back to the app id when there is no style or no style text.
        return style != null && style.text != null ? style.text : app.getAppId();
    }

    private LinearLayout row(String text) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView label = new TextView(getContext());
        label.setText(text);
        // Width 0 with weight 1 lets the label take the space left over after the row's buttons.
        row.addView(label, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return row;
    }

    private Button action(int textRes, Runnable edit) {
        return action(getContext().getString(textRes), edit);
    }

    private Button action(String text, Runnable edit) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            edit.run();
            // After every edit the rows are rebuilt, so up buttons and indexes match the new
            // order.
            notifyChanged();
        });
        return button;
    }
}
