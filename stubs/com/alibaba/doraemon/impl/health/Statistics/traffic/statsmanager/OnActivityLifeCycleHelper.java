/*
 * Stand-in for the Doraemon SDK's activity tracker: started by the Application (init), it keeps
 * the names of the live activities, newest first, and how many are started.
 */
package com.alibaba.doraemon.impl.health.Statistics.traffic.statsmanager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

public class OnActivityLifeCycleHelper implements Application.ActivityLifecycleCallbacks {
    private static volatile OnActivityLifeCycleHelper instance = new OnActivityLifeCycleHelper();
    private final LinkedList<Activity> activities = new LinkedList<>();
    private int startedCount;

    public static void init(Application application) {
        instance = new OnActivityLifeCycleHelper();
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static OnActivityLifeCycleHelper getInstance() {
        return instance;
    }

    public synchronized Activity getTopActivity() {
        return activities.peekFirst();
    }

    public String getTopActivityName() {
        return getActivityName(0);
    }

    public String getTop2ActivityName() {
        return getActivityName(1);
    }

    public String getTop3ActivityName() {
        return getActivityName(2);
    }

    public int getStartedCount() {
        return startedCount;
    }

    private synchronized String getActivityName(int index) {
        return index < activities.size() ? activities.get(index).getClass().getName() : null;
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.addFirst(activity);
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        activities.remove(activity);
        activities.addFirst(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
