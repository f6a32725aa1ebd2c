package unnamed;

import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation bar's settings over the stored tab config (TabAppService): the tab apps in their
 * settings groups, and whether each one is on the bar.
 */
public class HomeTabConfig {
    /** Communication, organization management, knowledge, content and community. */
    public static final int GROUP_COUNT = 4;

    public List<List<IHomeTabApp>> getTabGroups() {
        List<List<IHomeTabApp>> groups = new ArrayList<>();
        for (int i = 0; i < GROUP_COUNT; i++) {
            groups.add(new ArrayList<>());
        }
        for (IHomeTabApp app : TabAppService.getInstance().getApps()) {
            groups.get(TabAppService.getInstance().getAppGroup(app.getAppId())).add(app);
        }
        return groups;
    }

    public boolean isTabEnabled(String appId) {
        return !TabAppService.getInstance().isAppHidden(appId);
    }

    public boolean isTabClosable(String appId) {
        return TabAppService.getInstance().isAppClosable(appId);
    }

    /** False when the tab is unknown or can't be closed; the bar's data then stays as it was. */
    public boolean setTabEnabled(String appId, boolean enabled) {
        return TabAppService.getInstance().setAppHidden(appId, !enabled);
    }
}
