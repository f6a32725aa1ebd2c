/*
 * Three flags are each read afresh from the "personal" preferences on every call, and each is
 * false when absent. Nothing in this class writes them. Both accessors return the one shared
 * instance.
 */
package com.alibaba.android.dingtalk.personalbase;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.AppContextHolder;

/**
 * The personal module's facade: the personal mode and space, as this app stores them
 * (SharedPreferences "personal").
 */
public class PersonalInterface {
    private static final PersonalInterface INSTANCE = new PersonalInterface();

    public static PersonalInterface getInstance() {
        return INSTANCE;
    }

    public static PersonalInterface getInterfaceImpl() {
        return INSTANCE;
    }

    /**
     * Resolved through AppContextHolder on each call, so a context must already be held there.
     */
    private SharedPreferences prefs() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences("personal", Context.MODE_PRIVATE);
    }

    public boolean isPersonalVisible() {
        return prefs().getBoolean("personal_visible", false);
    }

    public boolean isPersonalMode() {
        return prefs().getBoolean("personal_mode", false);
    }

    public boolean isPersonalSpace() {
        return prefs().getBoolean("personal_space", false);
    }
}
