/*
 * Keeps boolean settings in one private SharedPreferences file per module and namespace, with each
 * key prefixed by the user id so that several users share the file. Every read and write looks the
 * file up again through the application context.
 */
package com.alibaba.android.dingtalkbase.settings.service;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.AppContextHolder;

/**
 * The settings of one module and namespace, stored per user.
 */
public class SettingService {
    private final String name;

    SettingService(String module, String namespace) {
        name = "setting_" + module + "_" + namespace;
    }

    private SharedPreferences preferences() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(long uid, String key, boolean def) {
        // User 42 and key "mute" read the entry "42_mute".
        return preferences().getBoolean(uid + "_" + key, def);
    }

    public void setBoolean(long uid, String key, boolean value, SettingUpdateCallback callback) {
        // apply() updates memory at once and writes to disk later, so the callback runs before the
        // write reaches disk.
        preferences().edit().putBoolean(uid + "_" + key, value).apply();
        if (callback != null) {
            callback.onUpdated();
        }
    }
}
