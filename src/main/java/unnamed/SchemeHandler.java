package unnamed;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * A plugin that handles dingtalk:// links; BokuiActivity hands each link to the registered ones.
 */
public abstract class SchemeHandler {
    /** True when this handler took the link. */
    public abstract boolean handleUri(@NonNull Activity activity, @NonNull Uri uri);
}
