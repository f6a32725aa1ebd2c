package com.alibaba.dingtalk.telebase;

import android.app.Activity;
import android.os.Bundle;

import unnamed.ActionRouter;

/**
 * The conference module's facade.
 */
public class TelConfInterface {
    private static final TelConfInterface INSTANCE = new TelConfInterface();

    public static TelConfInterface getInstance() {
        return INSTANCE;
    }

    public void startConference(Activity activity, Bundle extras) {
        ActionRouter.open(activity, "dingtalk://dingtalkclient/page/conference", extras);
    }
}
