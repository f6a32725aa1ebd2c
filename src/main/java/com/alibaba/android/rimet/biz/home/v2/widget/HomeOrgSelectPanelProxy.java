/*
 * show builds the panel on its first call and reuses it afterwards, then reports onShow. destroy
 * dismisses and drops the panel, so the next show builds a new one. A pick builds an OrgSelection
 * carrying only the org id and sends it to the listener, then calls onCurrentOrgChanged when the
 * activity is a HomeActivity.
 */
package com.alibaba.android.rimet.biz.home.v2.widget;

import android.app.Activity;

import com.alibaba.android.dingtalk.userbase.select.IOrgSelectView;
import com.alibaba.android.dingtalk.userbase.select.OrgSelectPanel;
import com.alibaba.android.rimet.biz.home.activity.HomeActivity;

import unnamed.OrgPanelWithDragContainer;

/**
 * The home's org switch panel: OrgPanelWithDragContainer over the home's drag container. A pick
 * goes to the listener, and the home tells its tab apps.
 */
public class HomeOrgSelectPanelProxy extends OrgSelectPanel {
    private final Activity activity;
    private final IOrgSelectView.OrgSelectListener listener;
    private OrgPanelWithDragContainer panel;

    public HomeOrgSelectPanelProxy(Activity activity, IOrgSelectView.OrgSelectListener listener, boolean inDragContainer) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void show() {
        if (panel == null) {
            panel = new OrgPanelWithDragContainer(activity, orgId -> {
                IOrgSelectView.OrgSelection selection = new IOrgSelectView.OrgSelection();
                selection.orgId = orgId;
                listener.onSelect(selection);
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).onCurrentOrgChanged();
                }
            });
        }
        panel.show();
        listener.onShow();
    }

    public void destroy() {
        if (panel != null) {
            panel.dismiss();
            panel = null;
            // Reported only when a panel existed, so a second destroy reports nothing.
            listener.onDismiss();
        }
    }
}
