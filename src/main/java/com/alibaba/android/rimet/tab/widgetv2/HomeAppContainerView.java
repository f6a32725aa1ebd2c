package com.alibaba.android.rimet.tab.widgetv2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.android.dingtalkbase.widgets.views.drag.DtDrawerRelativeLayout;

/**
 * The home's bottom container that a tab bar is built into, with its drawers.
 */
public class HomeAppContainerView extends DtDrawerRelativeLayout {
    public boolean enableMultiDrag;

    public HomeAppContainerView(Context context) {
        super(context);
    }

    public HomeAppContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether several drawers may be dragged at once. */
    public void setEnableMultiDrag(boolean enable) {
        enableMultiDrag = enable;
    }

    /** An org's navigation setting: the key names a tab app, whose view shows only while it is on. */
    public void applySetting(String key, boolean value) {
        View view = findViewWithTag(key);
        if (view != null) {
            view.setVisibility(value ? VISIBLE : GONE);
        }
    }
}
