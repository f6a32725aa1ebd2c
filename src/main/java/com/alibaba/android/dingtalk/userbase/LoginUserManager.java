/*
 * Delegates to UserContext. getUid gives 0 when no one is signed in, while getCurrentUser gives
 * null.
 */
package com.alibaba.android.dingtalk.userbase;

/**
 * The signed-in user under another name; see UserContext.
 */
public class LoginUserManager {
    private static final LoginUserManager INSTANCE = new LoginUserManager();

    public static LoginUserManager getInstance() {
        return INSTANCE;
    }

    public long getUid() {
        return UserContext.getInstance().getCurrentUid();
    }

    public Long getCurrentUser() {
        return UserContext.getInstance().getCurrentUser();
    }
}
