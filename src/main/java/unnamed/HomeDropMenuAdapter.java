/*
 * Shows the home "+" menu's items through DtDropMenuAdapter, adding only a shorter constructor.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkui.popuplist.DtDropMenuAdapter;

import java.util.List;

/**
 * The home "+" menu's drop-menu adapter.
 */
public class HomeDropMenuAdapter extends DtDropMenuAdapter {
    public HomeDropMenuAdapter(Activity activity, List<DropMenuItem> items) {
        // Passes false for compact when the caller doesn't choose.
        this(activity, items, false);
    }

    public HomeDropMenuAdapter(Activity activity, List<DropMenuItem> items, boolean compact) {
        super(activity, items, compact);
    }
}
