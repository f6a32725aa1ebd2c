package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens the app's pages by their dingtalk:// URI (or a web URL), with the caller's extras.
 */
public class ActionRouter {
    public static void openScanner(Context context) {
        open(context, "dingtalk://dingtalkclient/page/scan", null);
    }

    public static void open(Context context, String uri, Bundle extras) {
        Intent intent = intentOf(uri, extras);
        // Android throws when an activity is started from a non-Activity context, such as the
        // application, unless FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openForResult(Activity activity, String uri, Bundle extras, int requestCode) {
        activity.startActivityForResult(intentOf(uri, extras), requestCode);
    }

    private static Intent intentOf(String uri, Bundle extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
