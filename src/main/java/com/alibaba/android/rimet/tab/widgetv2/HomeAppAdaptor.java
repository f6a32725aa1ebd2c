/*
 * Adapts a list of tab apps for a RecyclerView: each MoreSeatMockApp becomes an inflated divider
 * row, and every other app becomes a TabSeatAppButton bound through setHomeApp. While binding, the
 * adapter keeps a map from app id to the button now showing it, which selectApp, findIndicator and
 * findView read, and it re-applies the selection look so a recycled button shows the right state.
 * setData and submitTabs replace the whole list and redraw everything.
 */
package com.alibaba.android.rimet.tab.widgetv2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.rimet.biz.home.v2.preload.HomeLayoutPreload;

import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.tab.widgetv2.custom.views.TabSeatAppButton;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppIndicator;
import unnamed.MoreSeatMockApp;

/**
 * Lists tab apps as buttons; the mock "more" entry (MoreSeatMockApp) shows as a divider. A tap on
 * a button goes to the click listener with the app's id.
 */
public class HomeAppAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_APP = 0;
    public static final int TYPE_DIVIDER = 1;
    public Context context;
    public final List<IHomeTabApp> apps = new ArrayList<>();
    public OnTabAppClickListener clickListener;
    /**
     * Maps each app id to the button last bound to it; a button sits under at most one id because
     * a rebind first removes its old entry.
     */
    private final Map<String, HomeAppButton> buttons = new HashMap<>();
    /**
     * Id of the app shown as selected; null selects none.
     */
    private String selectedAppId;

    public HomeAppAdaptor(Context context) {
        this.context = context;
    }

    public void setData(List<IHomeTabApp> data) {
        apps.clear();
        if (data != null) {
            apps.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setClickListener(OnTabAppClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The divider is chosen by type, not by position, so the mock app may sit anywhere in the
        // list.
        return apps.get(position) instanceof MoreSeatMockApp ? TYPE_DIVIDER : TYPE_APP;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_DIVIDER) {
            return new MoreDividerViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_home_app_more_divider, parent, false));
        }
        return new HomeAppViewHolder(new TabSeatAppButton(context));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HomeAppViewHolder) {
            final IHomeTabApp app = apps.get(position);
            HomeAppButton button = ((HomeAppViewHolder) holder).button;
            button.setHomeApp(app);
            // The lambdas capture the app bound now, so a tap reports that app; clickListener is
            // read at tap time, so a listener set after binding still gets it.
            button.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onClick(app.getAppId());
                }
            });
            button.setOnLongClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onLongPress(v, app.getAppId());
                }
                return true;
            });
            // Removes the entry under whatever id this recycled button showed before. Example: a
            // button that showed "a" and now binds "b" leaves only "b" mapped to it, so looking up
            // "a" no longer finds a view showing another app.
            buttons.values().remove(button);
            buttons.put(app.getAppId(), button);
            highlight(button);
        }
    }

    /** Five apps a row on the grid; the divider takes a whole row. */
    public void attachLayoutManager(GridLayoutManager layoutManager) {
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spans = layoutManager.getSpanCount();
                // Example: with a span count of 10, an app takes 2 spans, so five apps fill a row,
                // while the divider takes all 10.
                return getItemViewType(position) == TYPE_DIVIDER ? spans : spans / 5;
            }
        });
    }

    /** The buttons are built in code, so no preloaded layout is taken. */
    public void bindPreload(HomeLayoutPreload preload) {
    }

    public void submitTabs(List<IHomeTabApp> tabs) {
        setData(tabs);
    }

    /**
     * Re-highlights every tracked button, so the old selection clears and the new one lights
     * together; an app bound later gets its look in onBindViewHolder.
     */
    public void selectApp(String appId) {
        selectedAppId = appId;
        for (HomeAppButton button : buttons.values()) {
            highlight(button);
        }
    }

    private void highlight(HomeAppButton button) {
        if (selectedAppId != null && selectedAppId.equals(button.getAppId())) {
            button.setSelectedWithAnimation(false);
        } else {
            button.clearSelection();
        }
    }

    /**
     * Returns null when no bound button shows the app, for example after its button was recycled
     * for another app.
     */
    public AppIndicator findIndicator(String appId) {
        return buttons.get(appId);
    }

    public View findView(String appId) {
        return buttons.get(appId);
    }

    public static class HomeAppViewHolder extends RecyclerView.ViewHolder {
        public final HomeAppButton button;

        public HomeAppViewHolder(HomeAppButton button) {
            super(button);
            this.button = button;
        }
    }

    public static class MoreDividerViewHolder extends RecyclerView.ViewHolder {
        public MoreDividerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
