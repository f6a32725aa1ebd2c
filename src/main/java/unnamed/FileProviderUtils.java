package unnamed;

import android.content.Context;

/**
 * The app's FileProvider, as the manifest declares it.
 */
public class FileProviderUtils {
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
