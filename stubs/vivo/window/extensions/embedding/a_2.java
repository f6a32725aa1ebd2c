/*
 * Stand-in for the device maker's window-embedding extension: there is no such device here, so
 * the call only logs.
 */
package vivo.window.extensions.embedding;

import android.content.Context;
import android.util.Log;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 k() {
        return INSTANCE;
    }

    public void m(Context context) {
        Log.i("a_2", "vendor window embedding set up for " + context.getPackageName());
    }
}
