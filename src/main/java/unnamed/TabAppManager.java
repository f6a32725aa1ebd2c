/*
 * A singleton that forwards each call to TabAppCache. Seat apps are stored as the cache's tab
 * apps. reset clears only the cached tab data, not the seat or "more" lists.
 */
package unnamed;

import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;

import java.util.List;

/**
 * The custom bar's name for TabAppCache.
 */
public class TabAppManager {
    private static final TabAppManager INSTANCE = new TabAppManager();

    public static TabAppManager getInstance() {
        return INSTANCE;
    }

    public void setTabData(HomeTabAppData tabData) {
        TabAppCache.getInstance().setTabData(tabData);
    }

    public void setSeatApps(List<IHomeTabApp> apps) {
        TabAppCache.getInstance().setTabApps(apps);
    }

    public void setMoreApps(List<IHomeTabApp> apps) {
        TabAppCache.getInstance().setMoreApps(apps);
    }

    public void reset() {
        TabAppCache.getInstance().clear();
    }
}
