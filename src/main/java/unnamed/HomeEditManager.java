package unnamed;

import com.alibaba.android.dingtalk.userbase.ContactInterface;

/**
 * The "more" sheet's edit mode of the navigation bar. AppTabManager holds the bar's lists, saves
 * each edit in the app's tab data and tells the bar.
 */
public class HomeEditManager {
    private static final HomeEditManager INSTANCE = new HomeEditManager();

    public static HomeEditManager getInstance() {
        return INSTANCE;
    }

    public void startEdit() {
        AppTabManager.getInstance().setEditStatus(true);
    }

    public void finishEdit() {
        AppTabManager.getInstance().setEditStatus(false);
    }

    /** Back to the default navigation layout. */
    public void reset() {
        AppTabManager.getInstance().resetTabs();
    }

    /** The rows that the sheet lists while editing: the apps in "more", and outside lite mode the bar's. */
    public int getEditItemCount() {
        AppTabManager manager = AppTabManager.getInstance();
        int seats = ContactInterface.getInterfaceImpl().isLiteMode() ? 0 : manager.getTabSeatApps().size();
        return seats + manager.getMoreSeatApps().size();
    }
}
