/*
 * A singleton holding the latest tab data and the seat and "more" app lists. A null list is stored
 * as an empty one, so neither list is ever null. clear drops only the tab data and leaves both app
 * lists as they are.
 */
package unnamed;

import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab data and the seat and "more" apps that the bar shows now.
 */
public class TabAppCache {
    private static final TabAppCache INSTANCE = new TabAppCache();

    private HomeTabAppData tabData;
    private List<IHomeTabApp> tabApps = new ArrayList<>();
    private List<IHomeTabApp> moreApps = new ArrayList<>();

    public static TabAppCache getInstance() {
        return INSTANCE;
    }

    public void setTabData(HomeTabAppData tabData) {
        this.tabData = tabData;
    }

    public void setTabApps(List<IHomeTabApp> apps) {
        tabApps = apps != null ? apps : new ArrayList<>();
    }

    public void setMoreApps(List<IHomeTabApp> apps) {
        moreApps = apps != null ? apps : new ArrayList<>();
    }

    public void clear() {
        tabData = null;
    }
}
