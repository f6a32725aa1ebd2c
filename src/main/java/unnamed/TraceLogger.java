package unnamed;

/**
 * The trace log; see AppLogger.
 */
public class TraceLogger {
    public static void log(String module, String tag, String msg) {
        AppLogger.log(module, tag, msg);
    }
}
