/*
 * Lazily creates one Handler bound to the main looper and hands it out through three equivalent
 * getters.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * The one Handler on the main looper.
 */
public class MainHandler {
    private static Handler handler;

    /**
     * synchronized, so first calls racing from different threads create only one Handler.
     */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static Handler get() {
        return getHandler();
    }

    public static Handler getInstance() {
        return getHandler();
    }
}
