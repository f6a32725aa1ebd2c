/*
 * Stand-in for the base SDK's pooled thread: runs the task on a new background thread named
 * after its group.
 */
package com.alibaba.doraemon.threadpool;

import com.alibaba.doraemon.impl.threadpool.ThreadLaunchFriendlyType;

public class Thread {
    private String group = "default";

    public void addThread2Group(String group) {
        this.group = group;
    }

    public void setLaunchFriendlyType(ThreadLaunchFriendlyType type) {
    }

    public void start(Runnable task) {
        new java.lang.Thread(task, group).start();
    }
}
