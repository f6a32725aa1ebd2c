package com.alibaba.android.dingtalk.userbase;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;

import unnamed.AppContextHolder;

/**
 * The signed-in user, as the sign-in stores it: preferences file "user_context", key "uid"
 * (0 when no one is signed in).
 */
public class UserContext {
    private static final UserContext INSTANCE = new UserContext();
    private AudioManager audioManager;

    public static UserContext getInstance() {
        return INSTANCE;
    }

    static SharedPreferences preferences() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences("user_context",
                Context.MODE_PRIVATE);
    }

    public long getCurrentUid() {
        return preferences().getLong("uid", 0);
    }

    public boolean isLogin() {
        return getCurrentUid() > 0;
    }

    /** The signed-in user's id, or null when no one is signed in. */
    public Long getCurrentUser() {
        long uid = getCurrentUid();
        return uid > 0 ? uid : null;
    }

    /** Makes the audio manager that the user's voice features play through. */
    public void genAudioManager() {
        if (audioManager == null) {
            audioManager = (AudioManager) AppContextHolder.getInstance().getContext()
                    .getSystemService(Context.AUDIO_SERVICE);
        }
    }
}
