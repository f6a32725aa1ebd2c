package com.alibaba.android.dingtalk.circlebase;

import unnamed.AbTestSwitch;

/**
 * The circle module as the app calls it.
 */
public class CircleInterface {
    private static final CircleInterface INSTANCE = new CircleInterface();

    public static CircleInterface getInstance() {
        return INSTANCE;
    }

    /** Whether themed tab labels keep the default text colour (A/B key "default_text_color"). */
    public boolean isDefaultTextColorEnabled() {
        return AbTestSwitch.get("default_text_color", false);
    }
}
