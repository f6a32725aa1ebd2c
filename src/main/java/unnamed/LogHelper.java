package unnamed;

/**
 * Error log under another name; see AppLogger.
 */
public class LogHelper {
    public static void error(String module, String tag, String msg) {
        AppLogger.logError(module, tag, msg);
    }
}
