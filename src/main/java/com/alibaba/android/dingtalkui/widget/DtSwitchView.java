/*
 * A SwitchCompat that installs one platform listener in its constructor and forwards every change
 * from it to a custom listener. The public setOnCheckedChangeListener is an overload with a
 * different parameter type, so it replaces only the custom listener and leaves the bridge in
 * place.
 */
package com.alibaba.android.dingtalkui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The UI library's switch. Its listener hears every change of state: a tap, and setChecked too.
 */
public class DtSwitchView extends SwitchCompat {
    private OnCheckedChangeListener listener;

    public interface OnCheckedChangeListener {
        void onCheckChanged(View view, boolean checked);
    }

    public DtSwitchView(Context context) {
        this(context, null);
    }

    public DtSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calling the inherited CompoundButton overload later would replace this bridge, and the
        // custom listener would stop hearing changes.
        super.setOnCheckedChangeListener((button, checked) -> {
            if (listener != null) {
                listener.onCheckChanged(this, checked);
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Setting null stops the forwarding.
        this.listener = listener;
    }
}
