package unnamed;

import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;

import java.util.List;

/**
 * The tab data of one user and org: the layout's id, who it is for, whether it may be edited, the
 * configured app list and the apps on the seats and in the overflow.
 */
public class HomeTabAppData {
    public String tabId;
    public long userId;
    public long orgId;
    public boolean personal;
    public boolean readOnly;
    public Config config;
    public SeatData seatData;

    public String getTabId() {
        return tabId;
    }

    public long getUserId() {
        return userId;
    }

    public long getOrgId() {
        return orgId;
    }

    public boolean isPersonal() {
        return personal;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public Config getConfig() {
        return config;
    }

    public SeatData getSeatData() {
        return seatData;
    }

    public static class Config {
        public List<IHomeTabApp> appList;

        public List<IHomeTabApp> getAppList() {
            return appList;
        }
    }

    public static class SeatData {
        public List<IHomeTabApp> apps;
        public List<IHomeTabApp> moreSeatApps;

        public List<IHomeTabApp> getApps() {
            return apps;
        }

        public List<IHomeTabApp> getMoreSeatApps() {
            return moreSeatApps;
        }
    }
}
