package unnamed;

import com.alibaba.android.rimet.tab.model.TabSortObject;

/**
 * HomeTabManager under the name that the "more" list rows use.
 */
public class TabManager {
    private static final TabManager INSTANCE = new TabManager();

    public static TabManager getInstance() {
        return INSTANCE;
    }

    public void sortTab(TabSortObject sort) {
        HomeTabManager.getInstance().saveTabSort(sort);
    }

    public void handleEditClick(String appId) {
        HomeTabManager.getInstance().toggleApp(appId);
    }
}
