package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.settings.service.AllOrgSettingChangeListener;
import com.alibaba.android.rimet.tab.edit.IFernTabEditCallback;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The current org's split of the tab apps into seats and "more", and its edits: the "more" sheet's
 * edit mode moves and sorts apps here, which saves them in TabAppService and tells the bar
 * through IFernTabEditCallback. Org setting changes reach the bar through its setting listeners.
 */
public class AppTabManager {
    private static final AppTabManager INSTANCE = new AppTabManager();

    private final List<IFernTabEditCallback> editCallbacks = new CopyOnWriteArrayList<>();
    private final List<AllOrgSettingChangeListener> settingListeners = new CopyOnWriteArrayList<>();
    private final List<IHomeTabApp> tabSeatApps = new ArrayList<>();
    private final List<IHomeTabApp> moreSeatApps = new ArrayList<>();

    public static AppTabManager getInstance() {
        return INSTANCE;
    }

    public void addEditCallback(IFernTabEditCallback callback) {
        if (!editCallbacks.contains(callback)) {
            editCallbacks.add(callback);
        }
    }

    public void removeEditCallback(IFernTabEditCallback callback) {
        editCallbacks.remove(callback);
    }

    public void addSettingChangeListener(AllOrgSettingChangeListener listener) {
        settingListeners.add(listener);
    }

    public void removeSettingChangeListener(AllOrgSettingChangeListener listener) {
        settingListeners.remove(listener);
    }

    public void notifySettingChanged(long orgId, String key, boolean value) {
        for (AllOrgSettingChangeListener listener : settingListeners) {
            listener.onSettingChanged(orgId, key, value);
        }
    }

    public void updateTabApps(long orgId, List<IHomeTabApp> apps) {
        updateTabAppsWithSeats(orgId, apps, null);
    }

    /** By order, the apps placed on the bar take the seats up to its size; the rest go to "more". */
    public void updateTabAppsWithSeats(long orgId, List<IHomeTabApp> apps, List<IHomeTabApp> seats) {
        List<IHomeTabApp> all = mergeTabApps(orgId, apps, seats);
        Collections.sort(all, (a, b) -> NumberUtils.toInt(a.getOrder()) - NumberUtils.toInt(b.getOrder()));
        tabSeatApps.clear();
        moreSeatApps.clear();
        for (IHomeTabApp app : all) {
            if ("tab".equals(TabAppService.getInstance().getSeat(app)) && tabSeatApps.size() < TabModeUtil.getMaxTabCount()) {
                tabSeatApps.add(app);
            } else {
                moreSeatApps.add(app);
            }
        }
    }

    public List<IHomeTabApp> getTabSeatApps() {
        return tabSeatApps;
    }

    public List<IHomeTabApp> getMoreSeatApps() {
        return moreSeatApps;
    }

    /** Both lists in one, each app once. */
    public List<IHomeTabApp> mergeTabApps(long orgId, List<IHomeTabApp> primary, List<IHomeTabApp> more) {
        List<IHomeTabApp> merged = new ArrayList<>();
        for (List<IHomeTabApp> list : new List[]{primary, more}) {
            if (list == null) {
                continue;
            }
            for (IHomeTabApp app : list) {
                if (app != null && indexOf(merged, app.getAppId()) < 0) {
                    merged.add(app);
                }
            }
        }
        return merged;
    }

    /** Whether the app holds a seat or a place in "more". */
    public boolean refreshAppSeat(String appId, boolean withAnim) {
        return indexOf(tabSeatApps, appId) >= 0 || indexOf(moreSeatApps, appId) >= 0;
    }

    public boolean isCurrentOrg(long orgId) {
        return orgId == ContactInterface.getInstance().getCurrentOrgId();
    }

    /** The personal space, and every org while tab editing is off, lay the bar out locally. */
    public boolean isLocalSortMode(HomeTabAppData data) {
        return data != null && (data.isPersonal() || !AbTestSwitch.isTabEditEnabled());
    }

    public void setEditStatus(boolean editing) {
        for (IFernTabEditCallback callback : editCallbacks) {
            if (editing) {
                callback.onEnterEditStatus();
            } else {
                callback.onExitEditStatus();
            }
        }
    }

    /** Moves an app between the seats and "more"; false when the seats are full or it is the last seat. */
    public boolean toggleApp(String appId) {
        int index = indexOf(tabSeatApps, appId);
        if (index >= 0) {
            if (tabSeatApps.size() == 1) {
                return false;
            }
            moreSeatApps.add(0, tabSeatApps.remove(index));
        } else {
            index = indexOf(moreSeatApps, appId);
            if (index < 0 || tabSeatApps.size() >= TabModeUtil.getMaxTabCount()) {
                return false;
            }
            tabSeatApps.add(moreSeatApps.remove(index));
        }
        onTabsEdited();
        return true;
    }

    /** Puts the app right behind another one ("" for the first place) in the seats or "more". */
    public void sortApp(String appId, boolean inMore, String behindAppId) {
        int index = indexOf(tabSeatApps, appId);
        IHomeTabApp app = index >= 0 ? tabSeatApps.remove(index) : null;
        index = indexOf(moreSeatApps, appId);
        if (index >= 0) {
            app = moreSeatApps.remove(index);
        }
        if (app == null) {
            return;
        }
        List<IHomeTabApp> target = inMore ? moreSeatApps : tabSeatApps;
        target.add(TextUtils.isEmpty(behindAppId) ? 0 : indexOf(target, behindAppId) + 1, app);
        onTabsEdited();
    }

    public void resetTabs() {
        TabAppService.getInstance().reset();
        notifyTabStatusChange();
    }

    private void onTabsEdited() {
        TabAppService.getInstance().saveSeats(tabSeatApps, moreSeatApps);
        notifyTabStatusChange();
    }

    private void notifyTabStatusChange() {
        for (IFernTabEditCallback callback : editCallbacks) {
            callback.onTabStatusChange();
        }
    }

    private static int indexOf(List<IHomeTabApp> apps, String appId) {
        for (int i = 0; i < apps.size(); i++) {
            if (TextUtils.equals(apps.get(i).getAppId(), appId)) {
                return i;
            }
        }
        return -1;
    }
}
