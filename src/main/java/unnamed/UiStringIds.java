/*
 * Holds hard-coded int string resource IDs as static constants so other code can refer to them
 * without the generated R class. Most are initialized inline. The mail-related ones are assigned
 * in a static block instead, which makes them not compile-time constants. Because of that they
 * cannot serve as switch case labels, and they are set when the class is initialized.
 */
package unnamed;

/**
 * String资源ID
 *
 */
public final class UiStringIds {

    /**
     * Private constructor: the class is only a holder of constants and is never instantiated.
     */
    private UiStringIds() {
    }

    /**
     * These literals must match the app's resource table. If resources are regenerated and IDs
     * shift, these values are not updated and would resolve to other strings.
     */
    public static final int abc_action_bar_home_description           = 2131886608;
    public static final int abc_action_bar_up_description             = 2131886609;
    public static final int abc_action_menu_overflow_description      = 2131886610;
    public static final int abc_action_mode_done                      = 2131886611;
    public static final int abc_activity_chooser_view_see_all         = 2131886612;
    public static final int abc_activitychooserview_choose_application= 2131886613;
    public static final int abc_capital_off                           = 2131886614;
    public static final int abc_capital_on                            = 2131886615;
    public static final int abc_menu_alt_shortcut_label               = 2131886616;
    public static final int abc_menu_ctrl_shortcut_label              = 2131886617;
    public static final int abc_menu_delete_shortcut_label            = 2131886618;
    public static final int abc_menu_enter_shortcut_label             = 2131886619;
    public static final int abc_menu_function_shortcut_label          = 2131886620;
    public static final int abc_menu_meta_shortcut_label              = 2131886621;
    public static final int abc_menu_shift_shortcut_label             = 2131886622;
    public static final int abc_menu_space_shortcut_label             = 2131886623;
    public static final int abc_menu_sym_shortcut_label               = 2131886624;
    public static final int abc_prepend_shortcut_label                = 2131886625;
    public static final int abc_search_hint                           = 2131886626;
    public static final int abc_searchview_description_clear          = 2131886627;
    public static final int abc_searchview_description_query          = 2131886628;
    public static final int abc_searchview_description_search         = 2131886629;
    public static final int abc_searchview_description_submit         = 2131886630;
    public static final int abc_searchview_description_voice          = 2131886631;
    public static final int abc_shareactionprovider_share_with        = 2131886632;
    public static final int abc_shareactionprovider_share_with_application = 2131886633;
    public static final int abc_toolbar_collapse_description          = 2131886634;
    public static final int search_menu_title                         = 2131912072;
    public static final int status_bar_notification_info_overflow     = 2131912829;

    public static final int app_name                                  = 2131887386;

    /**
     * Blank finals: the static block must assign each of these exactly once, or the class does not
     * compile.
     */
    public static final int and_message_view_to_label;
    public static final int and_message_view_cc_label;

    public static final int dt_cmail_compose_topic_tips;
    public static final int dt_mail_sdk_sender;
    public static final int dt_mail_timing_send_time;

    static {
        // Assigned at class initialization. Any code that reads them sees the values from this
        // block, not constants fixed at the use site.
        and_message_view_to_label = 2131887260;
        and_message_view_cc_label = 2131887259;
        dt_cmail_compose_topic_tips = 2131893441;
        dt_mail_sdk_sender = 2131903131;
        dt_mail_timing_send_time = 2131903235;
    }
}
