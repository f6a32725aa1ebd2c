package com.alibaba.android.rimet.tab.widgetv2;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.android.dingtalkbase.widgets.views.drag.DtDrawerRelativeLayout;

/**
 * The home's bottom container that a tab bar is built into, with its drawers.
 */
public class HomeAppContainerView extends DtDrawerRelativeLayout {
    public HomeAppContainerView(Context context) {
        super(context);
    }

    public HomeAppContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
