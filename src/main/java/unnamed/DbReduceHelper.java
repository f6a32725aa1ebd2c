package unnamed;

/**
 * The switches of the IM database reduction.
 */
public class DbReduceHelper {
    /** Whether the move's result is told in a toast (A/B switch "db_reduce_result_toast"). */
    public static boolean isResultToastEnabled() {
        return AbTestSwitch.get("db_reduce_result_toast", true);
    }
}
