package unnamed;

/**
 * Whether the personal space keeps the org switch closed (stored switch).
 */
public class PersonalSpaceSwitch {
    public static boolean isEnabled() {
        return AbTestSwitch.get("personal_space_switch", false);
    }
}
