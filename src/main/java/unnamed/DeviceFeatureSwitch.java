package unnamed;

/**
 * Whether this device supports the app's device features (stored, default yes).
 */
public class DeviceFeatureSwitch {
    public static boolean isDeviceFeatureSupported() {
        return PrefUtil.getBoolean("device_feature_supported", true);
    }

    public static boolean isSplitStateSyncEnabled() {
        return AbTestSwitch.get("split_state_sync", true);
    }
}
