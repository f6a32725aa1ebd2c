/*
 * Opens the projection page through the router and reports from a stored preference whether
 * projection is offered.
 */
package com.alibaba.dingtalk.projection;

import android.app.Activity;

import unnamed.ActionRouter;
import unnamed.PrefUtil;

/**
 * The screen projection module's facade.
 */
public class FocusInterface {
    private static final FocusInterface INSTANCE = new FocusInterface();

    public static FocusInterface getInstance() {
        return INSTANCE;
    }

    public void startProjection(Activity activity) {
        // Opens the route with no extras.
        ActionRouter.open(activity, "dingtalk://dingtalkclient/page/projection", null);
    }

    /**
     * Stays true until false is stored.
     */
    public boolean isProjectionAvailable() {
        return PrefUtil.getBoolean("projection_available", true);
    }
}
