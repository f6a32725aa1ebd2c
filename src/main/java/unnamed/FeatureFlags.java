package unnamed;

/**
 * Whether the home bar ignores taps for a moment after it is enabled or disabled (stored switch).
 */
public class FeatureFlags {
    public static boolean isEnabled() {
        return AbTestSwitch.get("click_debounce", true);
    }
}
