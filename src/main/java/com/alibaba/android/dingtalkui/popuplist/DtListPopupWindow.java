package com.alibaba.android.dingtalkui.popuplist;

import android.content.Context;
import android.widget.ListPopupWindow;

/**
 * A drop-down list popup that closes on an outside touch.
 */
public class DtListPopupWindow extends ListPopupWindow {
    public DtListPopupWindow(Context context) {
        super(context);
        setModal(true);
        setWidth(Math.round(160 * context.getResources().getDisplayMetrics().density));
    }
}
