package unnamed;

import android.app.Activity;

import com.alibaba.android.rimet.widget.PrivacyPolicyDialog;

/**
 * Shows the privacy-policy dialog over a live page.
 */
public class PrivacyDialogHelper {

    public static void show(Activity activity, PrivacyPolicyDialog.PrivacyDialogCallback callback) {
        if (DensityUtil.isActivityAlive(activity)) {
            new PrivacyPolicyDialog(activity, callback).show();
        }
    }
}
