package com.alibaba.android.rimet.exclusive;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import unnamed.AppContextHolder;
import unnamed.ExclusiveSplashInfo;

/**
 * The exclusive (organisation-branded) edition's state, as stored in the preferences file
 * "exclusive".
 */
public class ExclusiveInterface {
    private static final ExclusiveInterface INSTANCE = new ExclusiveInterface();

    public static ExclusiveInterface getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences("exclusive",
                Context.MODE_PRIVATE);
    }

    /** Signed in through an exclusive organisation's login. */
    public boolean isExclusiveLogin() {
        return preferences().getBoolean("exclusive_login", false);
    }

    /** The user belongs to an exclusive organisation. */
    public boolean isExclusiveUser() {
        return preferences().getBoolean("exclusive_user", false);
    }

    /** The exclusive edition is on for the current organisation. */
    public boolean isExclusiveEnabled() {
        return preferences().getBoolean("exclusive_enabled", false);
    }

    /** The splash video shown after an exclusive login (JSON under "login_splash_info"), or null. */
    public ExclusiveSplashInfo getLoginSplashInfo() {
        return new Gson().fromJson(preferences().getString("login_splash_info", null), ExclusiveSplashInfo.class);
    }

    /** The exclusive edition's splash video (JSON under "splash_info"), or null. */
    public ExclusiveSplashInfo getSplashInfo() {
        return new Gson().fromJson(preferences().getString("splash_info", null), ExclusiveSplashInfo.class);
    }

    /** Records the video that was played to its end ("splash_played"). */
    public void onSplashPlayed(ExclusiveSplashInfo info) {
        preferences().edit().putString("splash_played", info.video).apply();
    }
}
