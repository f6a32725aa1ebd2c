package unnamed;

/**
 * Whether the personal mode keeps the org switch closed (stored switch).
 */
public class PersonalModeSwitch {
    public static boolean isEnabled() {
        return AbTestSwitch.get("personal_mode_switch", false);
    }
}
