/*
 * startStage records an uptime start for each stage name, and endStage removes it and logs the
 * elapsed milliseconds with optional extras. Ending an unknown or already ended stage logs
 * nothing, and restarting a stage overwrites its start.
 */
package com.alibaba.android.rimet.biz.splash;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppLogger;

/**
 * Times the splash page's stages and logs each one's duration.
 */
public class SplashStatsUtils {
    private static final SplashStatsUtils INSTANCE = new SplashStatsUtils();
    private final Map<String, Long> starts = new HashMap<>();

    public static SplashStatsUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void startStage(String stage) {
        starts.put(stage, SystemClock.uptimeMillis());
    }

    public void endStage(String stage) {
        endStageWithExtras(stage, null);
    }

    public synchronized void endStageWithExtras(String stage, Map<String, String> extras) {
        Long start = starts.remove(stage);
        if (start != null) {
            // A stage started at 1000 ms of uptime and ended at 1250 logs "<stage> 250 ms".
            AppLogger.log("splash", "stage", stage + " " + (SystemClock.uptimeMillis() - start)
                    + " ms" + (extras == null ? "" : " " + extras));
        }
    }
}
