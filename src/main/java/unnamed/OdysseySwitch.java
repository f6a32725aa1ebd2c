package unnamed;

/**
 * Whether the ONE tab is on (stored switch).
 */
public class OdysseySwitch {
    public static boolean isEnabled() {
        return AbTestSwitch.get("odyssey", true);
    }
}
