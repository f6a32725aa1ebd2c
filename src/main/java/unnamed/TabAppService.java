package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.tab.widgetv2.custom.TabAppCustomObserver;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginRegistry;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Where the app keeps its tab data: the stored tab config (SharedPreferences "home_tab_config"),
 * seeded at first start from assets/home_tab_config.json. The tab apps are made from it through
 * the plugin registry. The bars' edit panel, the "more" sheet's edit mode and the navigation-bar
 * settings page change it here; each change is saved at once and told to the change listeners.
 */
public class TabAppService {
    private static final String PREFS = "home_tab_config";
    private static final String KEY_CONFIG = "config";
    private static final String DEFAULT_CONFIG = "home_tab_config.json";
    private static final TabAppService INSTANCE = new TabAppService();

    private final Gson gson = new Gson();
    private final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();
    private final List<IHomeTabApp> apps = new ArrayList<>();
    private TabConfig config;

    /** The stored tab config, as in assets/home_tab_config.json: the layout's id and its apps. */
    static class TabConfig {
        String tabId;
        boolean readOnly;
        List<BaseHomeTabApp.TabInfo> apps = new ArrayList<>();

        BaseHomeTabApp.TabInfo find(String appId) {
            for (BaseHomeTabApp.TabInfo app : apps) {
                if (TextUtils.equals(app.appId, appId)) {
                    return app;
                }
            }
            return null;
        }
    }

    public static TabAppService getInstance() {
        return INSTANCE;
    }

    private synchronized TabConfig getConfig() {
        if (config == null) {
            String stored = prefs().getString(KEY_CONFIG, null);
            config = stored != null ? gson.fromJson(stored, TabConfig.class) : loadDefault();
        }
        return config;
    }

    /**
     * Makes the tab apps of the config through the plugin registry, for the home's activity: the
     * personal entries in the personal space, the organization's outside it.
     */
    public List<IHomeTabApp> createApps(Activity activity) {
        apps.clear();
        boolean personalSpace = ContactInterface.getInstance().isPersonalSpace();
        for (BaseHomeTabApp.TabInfo entry : getConfig().apps) {
            if (entry.personal != personalSpace) {
                continue;
            }
            Object plugin = PluginRegistry.create(entry.plugin);
            if (plugin instanceof BaseHomeTabApp) {
                BaseHomeTabApp app = (BaseHomeTabApp) plugin;
                app.context = activity != null ? activity : context();
                app.activity = activity;
                app.tabInfo = entry;
                app.onCreate(null);
                app.onInit();
                apps.add(app);
            }
        }
        return new ArrayList<>(apps);
    }

    /** Every tab app of the config, hidden ones too; made without a page if the home made none. */
    public List<IHomeTabApp> getApps() {
        return apps.isEmpty() ? createApps(null) : new ArrayList<>(apps);
    }

    public boolean isAppHidden(String appId) {
        BaseHomeTabApp.TabInfo entry = getConfig().find(appId);
        return entry != null && entry.hidden;
    }

    public boolean isAppClosable(String appId) {
        BaseHomeTabApp.TabInfo entry = getConfig().find(appId);
        return entry != null && entry.closable;
    }

    /** The app's group on the navigation-bar settings page; 0 for an unknown app. */
    public int getAppGroup(String appId) {
        BaseHomeTabApp.TabInfo entry = getConfig().find(appId);
        return entry != null ? entry.group : 0;
    }

    /** Where the user put the app ("tab" or "more"); until then its seat type from the config. */
    public String getSeat(IHomeTabApp app) {
        BaseHomeTabApp.TabInfo entry = getConfig().find(app.getAppId());
        return entry != null && entry.seat != null ? entry.seat : app.getSeatType();
    }

    /** The apps that the bar shows, by order: not hidden by the user, and valid here. */
    public List<IHomeTabApp> getTabApps() {
        List<IHomeTabApp> result = new ArrayList<>();
        for (IHomeTabApp app : apps) {
            BaseHomeTabApp.TabInfo entry = getConfig().find(app.getAppId());
            if (entry != null && !entry.hidden && app.isValid()) {
                result.add(app);
            }
        }
        Collections.sort(result, (a, b) -> NumberUtils.toInt(a.getOrder()) - NumberUtils.toInt(b.getOrder()));
        return result;
    }

    public HomeTabAppData getTabData() {
        HomeTabAppData data = new HomeTabAppData();
        data.tabId = getConfig().tabId;
        data.readOnly = getConfig().readOnly;
        data.orgId = ContactInterface.getInstance().getCurrentOrgId();
        data.userId = CommonUtils.getCurrentUserId();
        data.personal = ContactInterface.getInstance().isPersonalSpace();
        data.config = new HomeTabAppData.Config();
        data.config.appList = new ArrayList<>(apps);
        data.seatData = new HomeTabAppData.SeatData();
        data.seatData.apps = new ArrayList<>();
        data.seatData.moreSeatApps = new ArrayList<>();
        for (IHomeTabApp app : getTabApps()) {
            ("more".equals(getSeat(app)) ? data.seatData.moreSeatApps : data.seatData.apps).add(app);
        }
        return data;
    }

    /**
     * Saves the edit panel's result: the sorted apps take the seats in that order, the other seat
     * apps move to "more", the hidden ones leave the bar. A tab id that is no longer the stored
     * one, or hiding an app that can't be closed, fails and changes nothing.
     */
    public void update(String tabId, List<IHomeTabApp> seatApps, List<IHomeTabApp> hiddenApps,
                       List<IHomeTabApp> sortApps, ApiEventListener<Void> listener) {
        TabConfig current = getConfig();
        if (!TextUtils.equals(tabId, current.tabId)) {
            listener.onException("tab_changed", context().getString(R.string.dt_tab_app_edit_save_failed));
            return;
        }
        TabConfig edited = copy(current);
        if (hiddenApps != null) {
            for (IHomeTabApp app : hiddenApps) {
                BaseHomeTabApp.TabInfo entry = edited.find(app.getAppId());
                if (entry != null && !entry.closable) {
                    listener.onException("not_closable", context().getString(R.string.dt_tab_app_edit_cannot_hide, entry.iconText));
                    return;
                }
                if (entry != null) {
                    entry.hidden = true;
                }
            }
        }
        if (seatApps != null) {
            for (IHomeTabApp app : seatApps) {
                BaseHomeTabApp.TabInfo entry = edited.find(app.getAppId());
                if (entry != null) {
                    entry.seat = "more";
                }
            }
        }
        if (sortApps != null) {
            for (int i = 0; i < sortApps.size(); i++) {
                BaseHomeTabApp.TabInfo entry = edited.find(sortApps.get(i).getAppId());
                if (entry != null) {
                    entry.order = i + 1;
                    entry.seat = "tab";
                    entry.hidden = false;
                }
            }
        }
        save(edited);
        listener.onDataReceived(null);
    }

    /** Shows or hides one app on the bar; false when it is unknown or can't be closed. */
    public boolean setAppHidden(String appId, boolean hidden) {
        TabConfig edited = copy(getConfig());
        BaseHomeTabApp.TabInfo entry = edited.find(appId);
        if (entry == null || (hidden && !entry.closable)) {
            return false;
        }
        entry.hidden = hidden;
        save(edited);
        AppTabManager.getInstance().notifySettingChanged(ContactInterface.getInstance().getCurrentOrgId(), appId, !hidden);
        return true;
    }

    /** Stores the seats and "more" in the given orders. */
    public void saveSeats(List<IHomeTabApp> tabApps, List<IHomeTabApp> moreApps) {
        TabConfig edited = copy(getConfig());
        int order = 0;
        for (List<IHomeTabApp> list : new List[]{tabApps, moreApps}) {
            for (IHomeTabApp app : list) {
                BaseHomeTabApp.TabInfo entry = edited.find(app.getAppId());
                if (entry != null) {
                    entry.order = ++order;
                    entry.seat = list == tabApps ? "tab" : "more";
                }
            }
        }
        save(edited);
    }

    /** Back to the default tab config. */
    public void reset() {
        save(loadDefault());
    }

    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        changeListeners.remove(listener);
    }

    private void save(TabConfig edited) {
        synchronized (this) {
            if (config == null) {
                config = edited;
            } else {
                // the apps hold the entries, so they see the change
                for (BaseHomeTabApp.TabInfo entry : config.apps) {
                    BaseHomeTabApp.TabInfo saved = edited.find(entry.appId);
                    if (saved != null) {
                        entry.order = saved.order;
                        entry.seat = saved.seat;
                        entry.hidden = saved.hidden;
                    }
                }
            }
            prefs().edit().putString(KEY_CONFIG, gson.toJson(config)).apply();
        }
        for (Runnable listener : changeListeners) {
            listener.run();
        }
        TabAppCustomObserver.getInstance().notifyMoreTabHideOrShow(!getTabData().getSeatData().getMoreSeatApps().isEmpty());
    }

    private TabConfig copy(TabConfig source) {
        return gson.fromJson(gson.toJson(source), TabConfig.class);
    }

    private TabConfig loadDefault() {
        try (Reader reader = new InputStreamReader(context().getAssets().open(DEFAULT_CONFIG), "UTF-8")) {
            return gson.fromJson(reader, TabConfig.class);
        } catch (Exception e) {
            throw new IllegalStateException("no default tab config", e);
        }
    }

    private SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private Context context() {
        return AppContextHolder.getInstance().getContext();
    }
}
