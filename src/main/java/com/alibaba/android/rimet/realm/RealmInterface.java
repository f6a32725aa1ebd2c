package com.alibaba.android.rimet.realm;

import java.util.Collections;
import java.util.Map;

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

    public boolean isRealmUser() {
        return PrefUtil.getPreferences("realm").getBoolean("realm_user", false);
    }

    public void trackEvent(String event, String type, Map<String, String> params) {
        AppLogger.log("realm", event, type + " " + params);
    }

    public boolean isSearchShortcutVisible() {
        return PrefUtil.getPreferences("realm").getBoolean("search_shortcut_visible", true);
    }

    /** Whether the realm hides the pay code. */
    public boolean isPayCodeRestricted() {
        return PrefUtil.getPreferences("realm").getBoolean("pay_code_restricted", false);
    }

    public void record(String event, String value, Object extra) {
        AppLogger.log("realm", event, value);
        PrefUtil.getPreferences("realm").edit().putString(event, value).apply();
    }

    public void setValue(String event, String value, Object extra) {
        record(event, value, extra);
    }

    /** Whether the org has a realm (the set "org_ids" of the same file). */
    public boolean containsOrg(long orgId) {
        return PrefUtil.getPreferences("realm").getStringSet("org_ids", Collections.emptySet())
                .contains(String.valueOf(orgId));
    }
}
