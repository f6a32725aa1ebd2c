/*
 * Hands a URL with optional extras to the app router; both accessors return the one instance built
 * at class load.
 */
package com.alibaba.dingtalk.runtimebase.web;

import android.content.Context;
import android.os.Bundle;

import unnamed.ActionRouter;

/**
 * The web runtime's facade.
 */
public class WebViewInterface {
    private static final WebViewInterface INSTANCE = new WebViewInterface();

    public static WebViewInterface getInstance() {
        return INSTANCE;
    }

    public static WebViewInterface getInterfaceImpl() {
        return INSTANCE;
    }

    /**
     * The URL goes to the router unchanged.
     */
    public void openUrl(Context context, String url, Bundle extras) {
        ActionRouter.open(context, url, extras);
    }
}
