package unnamed;

import android.os.Handler;

/**
 * The main-looper Handler under another name; see MainHandler.
 */
public class UiHandler {
    public static Handler getHandler() {
        return MainHandler.getHandler();
    }
}
