package unnamed;

/**
 * Chat feature switches, stored like the A/B switches.
 */
public class ImFeatureSwitch {
    public static boolean isCreateGroupModeEnabled() {
        return AbTestSwitch.get("create_group_mode", true);
    }
}
