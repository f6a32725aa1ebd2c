/*
 * Stand-in for the base SDK's artifact registry: hands out the image loader ("IMAGE"), worker
 * threads ("THREAD") and the app lifecycle monitor ("LIFECYCLE"); the running mode is 1 in a
 * debuggable build, else 0.
 */
package com.alibaba.doraemon;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.threadpool.Thread;

import unnamed.AppContextHolder;

public class Doraemon {
    private static final ImageMagician IMAGE = new ImageMagician();
    private static final LifecycleMonitor LIFECYCLE = new LifecycleMonitor();

    public static Object getArtifact(String name) {
        switch (name) {
            case "IMAGE":
                return IMAGE;
            case "THREAD":
                return new Thread();
            case "LIFECYCLE":
                return LIFECYCLE;
            default:
                return null;
        }
    }

    public static int getRunningMode() {
        Context context = AppContextHolder.getInstance().getContext();
        return context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0;
    }
}
