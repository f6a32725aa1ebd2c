package com.alibaba.android.dingtalk.userbase.model;

/**
 * An organization the user belongs to.
 */
public class OrgInfoObject {
    public long orgId;
    public String orgName;
}
