package com.alibaba.android.rimet;

import android.app.Application;

import unnamed.AppContextHolder;

/**
 * The app's Application: makes the app context known to the code at start.
 */
public class LauncherApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.getInstance().init(this);
    }
}
