package unnamed;

import android.os.Handler;

/**
 * The main-thread handler under another name; see MainHandler.
 */
public class HandlerHolder {
    public static Handler getHandler() {
        return MainHandler.getHandler();
    }
}
