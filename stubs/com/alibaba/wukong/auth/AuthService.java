/*
 * Stand-in for the IM engine's (wukong) sign-in service. Sign-in isn't rebuilt: the engine never
 * signs in here, so it has no open id (0).
 */
package com.alibaba.wukong.auth;

public class AuthService {
    private static final AuthService INSTANCE = new AuthService();

    public static AuthService getInstance() {
        return INSTANCE;
    }

    public long getOpenId() {
        return 0L;
    }
}
