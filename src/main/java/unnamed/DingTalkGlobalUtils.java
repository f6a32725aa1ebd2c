package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide helpers: network state and the current time as text.
 */
public class DingTalkGlobalUtils {
    public static boolean isNetworkAvailable(Context context) {
        return DensityUtil.isNetworkAvailable(context);
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
    }
}
