/*
 * Three switches read through PrefUtil. Realm defaults off, while conference and org creation
 * default on.
 */
package unnamed;

/**
 * The app's stored feature switches.
 */
public class FeatureConfig {
    public static boolean isRealmEnabled() {
        return PrefUtil.getBoolean("feature_realm_enabled", false);
    }

    public static boolean isConferenceEnabled() {
        return PrefUtil.getBoolean("feature_conference_enabled", true);
    }

    public static boolean isCreateOrgEnabled() {
        return PrefUtil.getBoolean("feature_create_org_enabled", true);
    }
}
