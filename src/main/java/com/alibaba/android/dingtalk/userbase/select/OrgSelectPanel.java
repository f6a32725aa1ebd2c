package com.alibaba.android.dingtalk.userbase.select;

/**
 * A panel that lets the user switch the current org.
 */
public abstract class OrgSelectPanel {
    public abstract void show();
}
