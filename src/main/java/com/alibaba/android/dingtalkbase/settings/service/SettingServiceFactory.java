package com.alibaba.android.dingtalkbase.settings.service;

/**
 * Gives the settings of a module and namespace.
 */
public class SettingServiceFactory {
    public static SettingService create(String module, String namespace) {
        return new SettingService(module, namespace);
    }
}
