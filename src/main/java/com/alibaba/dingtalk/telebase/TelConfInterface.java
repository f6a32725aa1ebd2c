/*
 * Opens the conference page through the router and keeps the user id given by initUser for the
 * preparation log.
 */
package com.alibaba.dingtalk.telebase;

import android.app.Activity;
import android.os.Bundle;

import unnamed.ActionRouter;
import unnamed.AppLogger;

/**
 * The conference module's facade.
 */
public class TelConfInterface {
    private static final TelConfInterface INSTANCE = new TelConfInterface();
    private long uid;

    public static TelConfInterface getInstance() {
        return INSTANCE;
    }

    public void startConference(Activity activity, Bundle extras) {
        ActionRouter.open(activity, "dingtalk://dingtalkclient/page/conference", extras);
    }

    public void initUser(long uid, boolean fromLaunch) {
        this.uid = uid;
    }

    /**
     * Only logs, naming the uid set by initUser, or 0 before it runs.
     */
    public void prepare() {
        AppLogger.log("telconf", "prepare", "ready for user " + uid);
    }
}
