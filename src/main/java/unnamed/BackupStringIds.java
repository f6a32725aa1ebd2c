/*
 * Int constants named after backup-related strings: pause reasons, data preparation, album
 * permission, alert dialog parts, backup states and token failure.
 */
package unnamed;

public final class BackupStringIds {

    /**
     * The private constructor means the class is never instantiated and only its static constants
     * are used.
     */
    private BackupStringIds() {
    }

    public static final int pause_due_to_no_network = 2131911615;
    public static final int pause_due_to_no_space = 2131911616;
    public static final int pause_due_to_wait_wifi = 2131911617;
    public static final int prepare_data = 2131911679;
    public static final int sdk_album_no_permission = 2131912027;
    public static final int sdk_alert_dialog_button = 2131912028;
    public static final int sdk_alert_dialog_message = 2131912029;
    public static final int sdk_alert_dialog_title = 2131912030;
    public static final int sdk_backup_complete = 2131912031;
    public static final int sdk_backup_pause = 2131912032;
    public static final int sdk_backup_running = 2131912033;
    public static final int sdk_get_token_fail = 2131912034;
}
