/*
 * Thin wrappers over android.util.Log. The three-argument forms tag lines as "module/tag", the
 * two-argument forms use the tag as given, and d always uses the tag "AppLogger".
 */
package unnamed;

import android.util.Log;

/**
 * The app's log, written to logcat under "module/tag".
 */
public class AppLogger {
    public static void log(String module, String tag, String msg) {
        Log.i(module + "/" + tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Logs at info level exactly like the three-argument log.
     */
    public static void info(String module, String tag, String msg) {
        Log.i(module + "/" + tag, msg);
    }

    public static void d(String msg) {
        Log.d("AppLogger", msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(String module, String tag, String msg) {
        Log.e(module + "/" + tag, msg);
    }

    /**
     * Writes the same error line as logError; nothing extra is added.
     */
    public static void errorWithExtra(String module, String tag, String msg) {
        Log.e(module + "/" + tag, msg);
    }
}
