package unnamed;

/**
 * Whether the app's windows may split on this device, stored in the preferences file
 * "split_state" under "split_enabled".
 */
public class SplitStateHolder {
    private static final SplitStateHolder INSTANCE = new SplitStateHolder();

    public static SplitStateHolder getInstance() {
        return INSTANCE;
    }

    public void setSplitEnabled(boolean enabled) {
        PrefUtil.getPreferences("split_state").edit().putBoolean("split_enabled", enabled).apply();
    }
}
