package unnamed;

/**
 * Logs the parts of a message joined; see AppLogger.
 */
public class LogUtils {
    public static void log(String tag, Object... parts) {
        StringBuilder message = new StringBuilder();
        for (Object part : parts) {
            message.append(part);
        }
        AppLogger.log("log", tag, message.toString());
    }

    public static void i(String tag, Object... parts) {
        log(tag, parts);
    }
}
