/*
 * Picks the start tasks meant for the main process and runs each once, depth-first, after those of
 * its dependencies that were picked. Tasks go in the given list's order except where a dependency
 * pulls one forward. A set of started names, shared through the recursion, keeps any task from
 * running twice. Each run call is made on the calling thread.
 */
package com.alibaba.dingtalk.startup;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.alibaba.dingtalk.startup.process.Process;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AppLogger;
import unnamed.LaunchTask;

/**
 * Runs the registered start tasks that belong to this process, each after the tasks it depends
 * on; a dependency that no registered task provides is passed over.
 */
public class LaunchTaskRunner {

    public static void run(Application application, List<LaunchTask> tasks) {
        // A null process name, possible on older Android, counts as not main.
        boolean main = application.getPackageName().equals(processName(application));
        Map<String, LaunchTask> byName = new HashMap<>();
        for (LaunchTask task : tasks) {
            // Outside the main process no task is picked, so nothing runs.
            if (main && task.getProcesses().contains(Process.MAIN)) {
                // For duplicate names the map keeps the last task, and that one runs when the name
                // is reached as a dependency.
                byName.put(task.getName(), task);
            }
        }
        LaunchContext context = new LaunchContext(application);
        Set<String> done = new HashSet<>();
        for (LaunchTask task : tasks) {
            if (byName.containsKey(task.getName())) {
                runAfterDependencies(task, byName, done, context);
            }
        }
    }

    private static String processName(Application application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == android.os.Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }

    private static void runAfterDependencies(LaunchTask task, Map<String, LaunchTask> byName,
            Set<String> done, LaunchContext context) {
        // Marking the name before visiting dependencies stops a cycle from recursing forever; in a
        // cycle, the task reached second runs before the one that pulled it in.
        if (!done.add(task.getName())) {
            return;
        }
        List<String> dependencies = task.dependencyOn();
        if (dependencies != null) {
            for (String name : dependencies) {
                if (byName.containsKey(name)) {
                    runAfterDependencies(byName.get(name), byName, done, context);
                }
            }
        }
        AppLogger.log("startup", task.getName(), "run");
        task.run(context);
    }
}
