/*
 * Stand-in for the base SDK's thread start-up priority kinds.
 */
package com.alibaba.doraemon.impl.threadpool;

public enum ThreadLaunchFriendlyType {
    NONE
}
