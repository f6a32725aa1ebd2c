package com.alibaba.android.rimet.exclusive;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.AppContextHolder;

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
}
