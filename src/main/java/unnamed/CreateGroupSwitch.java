/*
 * Four create-group flags read through AbTestSwitch. Org mode and edu type selection default off,
 * while source-type appending and recommended templates default on.
 */
package unnamed;

/**
 * Switches of the create-group flow, stored like the A/B switches.
 */
public class CreateGroupSwitch {
    public static boolean isOrgMode() {
        return AbTestSwitch.get("create_group_org_mode", false);
    }

    public static boolean isSourceTypeAppendEnabled() {
        return AbTestSwitch.get("create_group_source_type_append", true);
    }

    public static boolean isEduGroupTypeSelectEnabled() {
        return AbTestSwitch.get("edu_group_type_select", false);
    }

    public static boolean isRecommendTemplateEnabled() {
        return AbTestSwitch.get("create_group_recommend_template", true);
    }
}
