/*
 * Holds one org-tap listener, replaced by each set call, and passes onOrgClick's view on to it;
 * with none set, a tap does nothing.
 */
package com.alibaba.android.dingtalkbase.widgets.header.model;

import android.view.View;

/**
 * What the home header does on its taps.
 */
public class HomeHeaderViewModel {
    private View.OnClickListener orgClickListener;

    public void setOnOrgClickListener(View.OnClickListener listener) {
        orgClickListener = listener;
    }

    public void onOrgClick(View view) {
        if (orgClickListener != null) {
            orgClickListener.onClick(view);
        }
    }
}
