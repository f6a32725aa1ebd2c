package com.alibaba.android.dingtalk.userbase;

import android.content.Context;

import unnamed.AppLogger;
import unnamed.PrefUtil;

/**
 * The contacts module as the app calls it.
 */
public class ContactInterface {
    private static final ContactInterface INSTANCE = new ContactInterface();

    public static ContactInterface getInstance() {
        return INSTANCE;
    }

    /** The server environment the app runs against (preferences "contact", key "environment"): 1 is pre-release. */
    public int getEnvironment() {
        return PrefUtil.getPreferences("contact").getInt("environment", 0);
    }

    public void initOnLogin(Context context) {
        AppLogger.log("contact", "initOnLogin", "uid " + UserContext.getInstance().getCurrentUid());
    }

    /** The name stored for the user (preferences "contact", key "name_<id>"), or null. */
    public String getUserNameById(String userId) {
        return PrefUtil.getPreferences("contact").getString("name_" + userId, null);
    }

    public void reportError(String module, String code, String msg) {
        AppLogger.logError(module, code, msg);
    }

    public void reportLoginStatus(String status, String msg) {
        AppLogger.log("user_lg", status, msg);
    }
}
