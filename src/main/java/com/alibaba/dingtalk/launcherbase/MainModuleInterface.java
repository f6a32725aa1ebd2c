package com.alibaba.dingtalk.launcherbase;

import android.app.Activity;

import com.alibaba.android.dingtalk.userbase.AccountInterface;

import unnamed.AbTestSwitch;

/**
 * The main module's facade.
 */
public class MainModuleInterface {
    private static final MainModuleInterface INSTANCE = new MainModuleInterface();

    public static MainModuleInterface getInstance() {
        return INSTANCE;
    }

    public void navToLogin(Activity activity) {
        AccountInterface.getInstance().startLogin(activity, false);
    }

    /** Whether apps of type "nonstandard" may be removed from the "more" sheet. */
    public boolean isNonstandardAppEnabled() {
        return AbTestSwitch.get("nonstandard_app", true);
    }
}
