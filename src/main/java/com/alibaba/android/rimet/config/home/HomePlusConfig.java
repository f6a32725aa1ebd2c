package com.alibaba.android.rimet.config.home;

import android.content.Context;

import unnamed.AppContextHolder;

/**
 * Which entries of the home "+" menu are on, stored per entry type (default on).
 */
public class HomePlusConfig {
    private static final HomePlusConfig INSTANCE = new HomePlusConfig();

    /** The "+" menu's entry types, in the menu's default order. */
    public enum EntryType {
        NEW_GROUP, NEW_TOPIC_GROUP, ADD_FRIEND, QR_CODE, JOIN_CONF, CREATE_CONF, AI_FLASH_MINUTES,
        PROJECTION, WATER_CAMERA, CREATE_SCHEDULE, MAIL_COMPOSE, CREATE_DOCUMENT, CREATE_ORG,
        NEW_VERSION_GUIDE
    }

    public static HomePlusConfig getInstance() {
        return INSTANCE;
    }

    public boolean isEntryEnabled(EntryType entryType) {
        return entryType == null || AppContextHolder.getInstance().getContext()
                .getSharedPreferences("home_plus_config", Context.MODE_PRIVATE)
                .getBoolean(entryType.name(), true);
    }
}
