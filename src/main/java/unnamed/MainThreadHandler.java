package unnamed;

import android.os.Handler;

/**
 * The main-looper Handler under another name; see MainHandler.
 */
public class MainThreadHandler {
    public static Handler getHandler() {
        return MainHandler.getHandler();
    }

    public static Handler get() {
        return MainHandler.getHandler();
    }

    public static Handler getInstance() {
        return MainHandler.getHandler();
    }
}
