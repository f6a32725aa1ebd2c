package com.alibaba.android.dingtalkbase.settings.service;

/**
 * Told when a setting has been stored.
 */
public interface SettingUpdateCallback {
    void onUpdated();
}
