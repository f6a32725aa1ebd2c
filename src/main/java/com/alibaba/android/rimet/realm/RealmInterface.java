package com.alibaba.android.rimet.realm;

import unnamed.AppLogger;
import unnamed.PrefUtil;

/**
 * Records the organisation-policy (realm) events: the last value of each event stands in the
 * preferences file "realm".
 */
public class RealmInterface {
    private static final RealmInterface INSTANCE = new RealmInterface();

    public static RealmInterface getInstance() {
        return INSTANCE;
    }

    public void record(String event, String value, Object extra) {
        AppLogger.log("realm", event, value);
        PrefUtil.getPreferences("realm").edit().putString(event, value).apply();
    }
}
