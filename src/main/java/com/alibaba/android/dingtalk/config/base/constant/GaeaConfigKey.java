/*
 * Each constant carries its default as a string, such as "true", which callers read through
 * getDefString.
 */
package com.alibaba.android.dingtalk.config.base.constant;

/**
 * Remote configuration keys with their defaults.
 */
public enum GaeaConfigKey {
    SPLASH_FULL_SCREEN_IMMERSIVE_ENABLE("true");

    private final String defString;

    GaeaConfigKey(String defString) {
        this.defString = defString;
    }

    public String getDefString() {
        return defString;
    }
}
