package com.alibaba.android.dingtalk.userbase;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;

import unnamed.PrefUtil;

/**
 * The user engine's facade.
 */
public class UserEngineInterface {
    private static final UserEngineInterface INSTANCE = new UserEngineInterface();

    public static UserEngineInterface getInstance() {
        return INSTANCE;
    }

    /** The stored profile of the signed-in user, or null when there is none. */
    public UserProfileObject getCurrentUserProfile() {
        long activeTime = PrefUtil.getPreferences("user_context").getLong("active_time", -1L);
        if (activeTime < 0) {
            return null;
        }
        UserProfileObject profile = new UserProfileObject();
        profile.activeTime = activeTime;
        return profile;
    }
}
