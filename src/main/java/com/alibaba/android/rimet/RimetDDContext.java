package com.alibaba.android.rimet;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.dingtalk.userbase.UserContext;

/**
 * The app's running state, registered by the Application as activity lifecycle callbacks: when
 * the app went to the background, whether it has been let to the front since (screen lock
 * passed), the signed-in user, and whether the Application has finished onCreate.
 */
public class RimetDDContext implements Application.ActivityLifecycleCallbacks {
    private int startedCount;
    private volatile long backTime;
    private volatile boolean appFront;
    private volatile boolean onCreateDone;

    public long getBackTime() {
        return backTime;
    }

    public long getCurrentUid() {
        return UserContext.getInstance().getCurrentUid();
    }

    public boolean isLogin() {
        return UserContext.getInstance().isLogin();
    }

    public boolean isAppFront() {
        return appFront;
    }

    public void setAppFront() {
        appFront = true;
    }

    public boolean isOnCreateDone() {
        return onCreateDone;
    }

    public void setOnCreateDone() {
        onCreateDone = true;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedCount == 0) {
            backTime = System.currentTimeMillis();
            appFront = false;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
