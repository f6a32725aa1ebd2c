package unnamed;

import android.os.Process;
import android.os.SystemClock;

/**
 * A line of process facts for a diagnostic log.
 */
public class DiagnosticInfo {
    public static String collect() {
        return "pid=" + Process.myPid() + " uptime=" + SystemClock.uptimeMillis();
    }
}
