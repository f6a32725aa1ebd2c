package com.alibaba.dingtalk.startup.process;

/**
 * The app's processes that start tasks may run in.
 */
public enum Process {
    MAIN
}
