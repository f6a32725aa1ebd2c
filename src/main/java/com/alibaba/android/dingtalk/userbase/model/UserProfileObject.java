package com.alibaba.android.dingtalk.userbase.model;

/**
 * The signed-in user's profile.
 */
public class UserProfileObject {
    /** When the account was activated, in ms. */
    public long activeTime;
}
