package com.alibaba.android.dingtalkui.tooltip;

import android.view.View;

public abstract class BasePopup {
    /** Told, once the popup is placed, its offsets from the anchor and the anchor's size. */
    public interface OnRealWidthHeightAlreadyListener {
        void onRealWidthHeightAlready(BasePopup popup, int x, int y, int width, int height);
    }

    public abstract View getContentView();
}
