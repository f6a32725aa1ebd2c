/*
 * Stand-in for the Doraemon SDK's app lifecycle monitor: the app is in the background while none
 * of its activities is started; the foreground activity is then the newest live one.
 */
package com.alibaba.doraemon.lifecycle;

import android.app.Activity;

import com.alibaba.doraemon.impl.health.Statistics.traffic.statsmanager.OnActivityLifeCycleHelper;

public class LifecycleMonitor {
    public boolean isBackground() {
        return OnActivityLifeCycleHelper.getInstance().getStartedCount() == 0;
    }

    public Activity getForegroundTopActivity() {
        return isBackground() ? null : OnActivityLifeCycleHelper.getInstance().getTopActivity();
    }
}
