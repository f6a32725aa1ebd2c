package unnamed;

import android.util.Log;

import java.util.Map;

/**
 * User-action tracking: each event goes to the log under the tag "ClickTracker".
 */
public class ClickTracker {
    private static final ClickTracker INSTANCE = new ClickTracker();

    public static ClickTracker getInstance() {
        return INSTANCE;
    }

    public void ctrlClicked(String name, Map<String, String> params) {
        Log.i("ClickTracker", name + " " + params);
    }

    public void uploadClickPropsWithSpmD(String spmD) {
        Log.i("ClickTracker", spmD);
    }
}
