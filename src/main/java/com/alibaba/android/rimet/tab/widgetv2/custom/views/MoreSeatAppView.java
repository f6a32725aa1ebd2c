/*
 * Provides the drawer panel that lists the apps of the "more" area. initView inflates its layout,
 * finds the edit button, links a button to a settings web page, and creates the adapter that
 * updateApps fills. bindDrawer attaches the panel to a DtDrawerRelativeLayout and keeps
 * drawerOpened in step with the drawer's callbacks; openDrawerDelayed and close read and write the
 * same flag and use the bound drawer, so bindDrawer must run before either. The overrides tell the
 * shared container base that dragging and editing are on, with five apps per row and an 8dp item
 * bottom offset.
 */
package com.alibaba.android.rimet.tab.widgetv2.custom.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.widgets.views.drag.DtDrawerRelativeLayout;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.tab.widgetv2.HomeAppAdaptor;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;

import java.util.List;

import unnamed.DensityUtil;
import unnamed.DrawerListener;
import unnamed.HomeTabAppData;
import unnamed.ListUtil;
import unnamed.MainThreadHandler;

/**
 * more区域tab界面单独提供的容器
 */
public class MoreSeatAppView extends AbsAppContainerView {
    public RecyclerView recyclerView;
    public View editButton;
    public View emptyView;
    public MoreSeatAppAdaptor adaptor;
    public DtDrawerRelativeLayout drawerLayout;
    /**
     * True from an open request until a close; it is also set by the drawer callbacks registered
     * in bindDrawer.
     */
    public boolean drawerOpened;

    public MoreSeatAppView(Context context) {
        super(context);
    }

    public MoreSeatAppView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreSeatAppView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void close() {
        // Already closed or never opened, so nothing happens and closeDrawer runs at most once per
        // open.
        if (!drawerOpened) {
            return;
        }
        drawerOpened = false;
        drawerLayout.closeDrawer(MoreSeatAppView.this, null);
    }

    @Override
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home_app_custom_more_seat, this);
        editButton = findViewById(R.id.tv_edit_app);
        recyclerView = findViewById(com.taobao.tao.log.R.id.recycler_view);
        findViewById(R.id.tv_set_more_app_show_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // Environment type 1 selects one of two settings-page addresses. Either page opens
                // in a common web view with an options menu and without a bottom button.
                if (1 == ContactInterface.getInstance().getEnvType()) {
                    args.putString("url", "https://pre.portal.example/home/h5-home-setting/index/index.html?dd_share=false&showmenu=false&dd_progress=false&source=frontpage&is0307At=1&supportsHiddenMoreItem=1");
                } else {
                    args.putString("url", "https://portal.example/home/h5-home-setting/index/index.html?dd_share=false&showmenu=false&dd_progress=false&source=frontpage&is0307At=1&supportsHiddenMoreItem=1");
                }
                args.putBoolean("show_options_menu", true);
                args.putBoolean("show_bottom_botton", false);
                LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(getContext(), args);
            }
        });
        emptyView = findViewById(R.id.ll_empty);
        // The adapter is created here but gets its data only through updateApps.
        adaptor = new MoreSeatAppAdaptor(getContext());
    }

    public void updateApps(HomeTabAppData data, List<IHomeTabApp> recommend, List<IHomeTabApp> others) {
        // Only the others list decides the empty state: null or empty shows the empty view and
        // hides the list, and setData still receives it.
        if (ListUtil.isEmpty(others)) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(GONE);
        }

        adaptor.setData(others);
    }

    @Override
    public boolean isDragEnabled() {
        return true;
    }

    @NonNull
    @Override
    public HomeAppAdaptor getAdaptor() {
        return adaptor;
    }

    @Override
    public boolean isEditEnabled() {
        return true;
    }

    @Override
    public int getAppCountOneLine() {
        return 5;
    }

    @Override
    public int getAppItemBottomOffset() {
        return DensityUtil.dp2px(getContext(), 8f);
    }

    @NonNull
    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Must be called after this view is added to a RelativeLayout parent, because its layout
     * params are cast to RelativeLayout.LayoutParams.
     */
    public void bindDrawer(DtDrawerRelativeLayout drawerLayout, DrawerListener listener) {
        this.drawerLayout = drawerLayout;
        drawerLayout.addDrawer(this, 0, new DrawerListener() {
            @Override
            public void onDrawerClosed() {
                // Clearing the flag here also covers closes not started through close(), and the
                // caller's listener is notified only on close.
                drawerOpened = false;
                if (listener != null) {
                    listener.onDrawerClosed();
                }
            }

            @Override
            public void onDrawerOpened() {
                drawerOpened = true;
            }
        });

        // 放在状态栏占位view的下方
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, R.id.status_bar_placeholder);
    }

    public boolean isDrawerOpened() {
        return drawerOpened;
    }

    public void openDrawerDelayed() {
        if (drawerOpened) {
            return;
        }

        // The open is posted to the main thread. The flag is set at once, so a second request
        // returns early and a close before the task runs cancels the open.
        drawerOpened = true;
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (drawerOpened) {
                    drawerLayout.openDrawer(MoreSeatAppView.this, null);
                }
            }
        });
    }

    /**
     * Does nothing until initView has found the edit button.
     */
    public void setOnEditTabAppClickListener(OnClickListener listener) {
        if (editButton == null) {
            return;
        }
        editButton.setOnClickListener(listener);
    }

    public static class MoreSeatAppAdaptor extends HomeAppAdaptor {
        public MoreSeatAppAdaptor(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 builds an app item whose holder wraps the MoreSeatAppButton inside the
            // inflated item, type 1 builds a divider, and any other type returns null.
            if (viewType == 0) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.layout_home_app_more_seat_item, null);
                MoreSeatAppButton button = itemView.findViewById(R.id.home_app_item);
                return new HomeAppViewHolder(button);
            } else if (1 == viewType) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.layout_home_app_more_divider, parent, false);
                return new MoreDividerViewHolder(itemView);
            }
            return null;
        }
    }
}
