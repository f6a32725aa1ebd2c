package unnamed;

import com.alibaba.android.rimet.tab.model.TabSortObject;

/**
 * The edits of the navigation bar that the "more" sheet makes, handed on to AppTabManager.
 */
public class HomeTabManager {
    private static final HomeTabManager INSTANCE = new HomeTabManager();

    public static HomeTabManager getInstance() {
        return INSTANCE;
    }

    /** Moves the app between the bar's seats and "more". */
    public void toggleApp(String appId) {
        AppTabManager.getInstance().toggleApp(appId);
    }

    public void saveTabSort(TabSortObject sort) {
        AppTabManager.getInstance().sortApp(sort.appId, sort.isInMore, sort.behindAppId);
    }
}
