/*
 * Registers a one-off launcher in the page's result registry under "permissions#<requestCode>" and
 * starts the request. When the result arrives it unregisters the launcher. grant is called only if
 * the result is non-empty and every permission was granted.
 */
package unnamed;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * Asks the user for permissions on behalf of a page and calls back when all are granted.
 */
public class PermissionRequester {
    @SuppressWarnings("unchecked")
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions,
            final PermissionCallback callback) {
        // A one-element array lets the lambda reach the launcher that is assigned after register
        // returns.
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "permissions#" + requestCode, new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    launcher[0].unregister();
                    // For example, {CAMERA: true, RECORD_AUDIO: false} gives no grant call.
                    if (!result.isEmpty() && !result.containsValue(false)) {
                        callback.grant();
                    }
                });
        launcher[0].launch(permissions);
    }
}
