package unnamed;

/**
 * AppLogger's error under another name.
 */
public class LogUtil {
    public static void error(String tag, String msg) {
        AppLogger.error(tag, msg);
    }
}
