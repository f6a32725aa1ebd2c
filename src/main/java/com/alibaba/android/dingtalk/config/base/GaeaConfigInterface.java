package com.alibaba.android.dingtalk.config.base;

import unnamed.PrefUtil;

/**
 * Remote configuration: the value stored under "<group>.<key>" in the preferences file
 * "gaea_config", else the caller's default.
 */
public class GaeaConfigInterface {
    private static final GaeaConfigInterface INSTANCE = new GaeaConfigInterface();

    public static GaeaConfigInterface getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String group, String key, boolean def, boolean needRefresh) {
        return PrefUtil.getPreferences("gaea_config").getBoolean(group + "." + key, def);
    }
}
