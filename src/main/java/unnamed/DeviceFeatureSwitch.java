/*
 * Device-level flags. Support is read through PrefUtil, and the other four switches through
 * AbTestSwitch.
 */
package unnamed;

/**
 * Whether this device supports the app's device features (stored, default yes).
 */
public class DeviceFeatureSwitch {
    public static boolean isDeviceFeatureSupported() {
        return PrefUtil.getBoolean("device_feature_supported", true);
    }

    /**
     * Defaults on, while the three org switches below default off.
     */
    public static boolean isSplitStateSyncEnabled() {
        return AbTestSwitch.get("split_state_sync", true);
    }

    public static boolean isHeaderOrgSelectEnabled() {
        return AbTestSwitch.get("header_org_select", false);
    }

    public static boolean isSwitchOrgEnabled() {
        return AbTestSwitch.get("switch_org", false);
    }

    public static boolean isSwitchOrgAlwaysEnabled() {
        return AbTestSwitch.get("switch_org_always", false);
    }
}
