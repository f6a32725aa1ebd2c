/*
 * Sets the base header's title to the discovery string when built; onDestroy clears the org-click
 * listener on its view model.
 */
package com.alibaba.android.rimet.biz.home.v2.widget.header;

import android.content.Context;

import com.alibaba.android.dingtalkbase.widgets.header.BaseXHomeHeader;
import com.alibaba.android.rimet.dkkhb.R;

/**
 * The discovery tab's header.
 */
public class XHomeHeaderDiscovery extends BaseXHomeHeader {
    public XHomeHeaderDiscovery(Context context) {
        super(context);
        getTitleView().setText(R.string.dt_tab_discovery);
    }

    public void onDestroy() {
        getViewModel().setOnOrgClickListener(null);
    }
}
