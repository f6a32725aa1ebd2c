package com.alibaba.android.dingtalkui.popuplist;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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

    /** 0 is the dark theme: a grey card under the rows. */
    public void setThemeMode(int mode) {
        if (mode == 0) {
            setBackgroundDrawable(new ColorDrawable(0xFFAEAEB2));
        }
    }
}
