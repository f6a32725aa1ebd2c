/*
 * Popup-menu adapter whose rows are Item entries, each with an id, title, icon resource and icon
 * text.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.dingtalkui.popuplist.DtDropMenuAdapter;

import java.util.List;

/**
 * A popup menu's rows; see DtDropMenuAdapter.
 */
public class MenuAdapter extends DtDropMenuAdapter {

    public static class Item extends DtDropMenuAdapter.MenuItem {
        public Item(int id, String title, int iconRes, String iconText) {
            super(id, title, iconRes, iconText);
        }
    }

    public MenuAdapter(Context context, List<Item> items) {
        // Passes false for the third argument, which HomeDropMenuAdapter names compact.
        super(context, items, false);
    }
}
