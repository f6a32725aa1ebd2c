package com.alibaba.android.rimet.biz.home.v2.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The ONE tab's overlay over its page: the header on top and the ONE body at the bottom.
 */
public class OdysseyOverlayContainer extends FrameLayout {
    public OdysseyOverlayContainer(Context context) {
        super(context);
    }

    public void addHeaderView(View header, LayoutParams params) {
        addView(header, params);
    }

    public void addBottomView(View bottom, LayoutParams params) {
        addView(bottom, params);
    }
}
