package unnamed;

/**
 * The error log that is reported; see AppLogger.
 */
public class RemoteLogger {
    public static void error(String module, String tag, String msg) {
        AppLogger.logError(module, tag, msg);
    }
}
