/*
 * Builds the list of entries for the home screen's more menu. getAvailableMenus pulls menu
 * extension points from HomeMenuSource, optionally filters them, drops hidden or switched-off
 * entries, wraps plugin menus and sorts the result. getNonNewVersionGuideMenus and getMoreMenus
 * narrow that list further, and getMoreMenus also checks per-user visibility flags through
 * isMenuShown. Those flags sit in one SettingService namespace keyed by the current user id:
 * setMenuShown writes them and isMenuShown reads them, so a key hidden for one account stays
 * visible for another.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.openapi.home.extensionpoint.EpHomeMenu;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.settings.service.SettingService;
import com.alibaba.android.dingtalkbase.settings.service.SettingServiceFactory;
import com.alibaba.android.dingtalkbase.settings.service.SettingUpdateCallback;
import com.alibaba.android.rimet.config.home.HomePlusConfig;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.dingtalk.global.base.GlobalInterface;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.List;

public final class HomeMoreMenuProvider {
    /**
     * Static and never assigned in this class. Every method first asks InstrumentAPI.support
     * whether this flag handles the method's id string; if it does, the method returns whatever
     * surgeon$dispatch gives and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Every member is static, so a private constructor keeps the class from being instantiated.
     */
    private HomeMoreMenuProvider() {
    }

    public static List<HomeMenuItem> getAvailableMenus() {
        if (InstrumentAPI.support($surgeonFlag, "1707684656")) {
            return (List) $surgeonFlag.surgeon$dispatch("1707684656", new Object[0]);
        }
        // A new HomeMenuSource is queried on every call. The extra HomeMenuFilter pass runs only
        // while GlobalInterface reports enabled.
        List<EpHomeMenu> allMenus = new HomeMenuSource().getMenus();
        if (GlobalInterface.Companion.getInstance().isEnabled()) {
            allMenus = HomeMenuFilter.getInstance().filter(allMenus);
        }
        List<HomeMenuItem> result = new ArrayList<>();
        if (ListUtils.isEmpty(allMenus)) {
            return result;
        }
        // Counts only the plugin menus that get wrapped, not built-in items. For example, [item,
        // pluginA, item, pluginB] gives pluginA index 0 and pluginB index 1.
        int pluginMenuIndex = 0;
        for (EpHomeMenu epHomeMenu : allMenus) {
            HomeMenuItem menuItem;
            if (epHomeMenu != null
                    && epHomeMenu.isVisible()
                    && epHomeMenu.isEnabled()
                    && epHomeMenu.getMenuObject() != null) {
                // Built-in items keep their own identity and must pass the config and AB checks
                // below. Any other visible, enabled extension point with a menu object is wrapped
                // instead.
                if (epHomeMenu instanceof HomeMenuItem) {
                    menuItem = (HomeMenuItem) epHomeMenu;
                    if (AbTestSwitch.isNewVersionGuideStyle()
                            && menuItem.getEntryType() == HomePlusConfig.EntryType.NEW_VERSION_GUIDE) {
                        continue;
                    }
                    if (!HomePlusConfig.getInstance().isEntryEnabled(menuItem.getEntryType())) {
                        continue;
                    }
                    // Drops the new-version-guide entry when the device feature is unsupported and
                    // both guide AB switches are on. All three conditions must hold together.
                    if (!DeviceFeatureSwitch.isDeviceFeatureSupported()
                            && AbTestSwitch.isGuideAbEnabled()
                            && AbTestSwitch.isNewVersionGuideEnabled()
                            && menuItem.getMenuId() == R.id.plus_new_version_guide) {
                        LogHelper.error("HomeMoreMenuProvider", "getAvailableMenus", ", skip more menu");
                        continue;
                    }
                    result.add(menuItem);
                    continue;
                }
                result.add(new HomeMenuWrapper(epHomeMenu, pluginMenuIndex));
                pluginMenuIndex++;
            }
        }
        // Sorting happens after filtering, so the plugin indexes reflect source order, not display
        // order.
        return MenuSorter.sort(result);
    }

    public static List<HomeMenuItem> getNonNewVersionGuideMenus() {
        if (InstrumentAPI.support($surgeonFlag, "-883978103")) {
            return (List) $surgeonFlag.surgeon$dispatch("-883978103", new Object[0]);
        }
        List<HomeMenuItem> menus = new ArrayList<>();
        for (HomeMenuItem menu : getAvailableMenus()) {
            if (menu.getEntryType() != HomePlusConfig.EntryType.NEW_VERSION_GUIDE) {
                menus.add(menu);
            }
        }
        return menus;
    }

    public static List<HomeMenuItem> getMoreMenus() {
        if (InstrumentAPI.support($surgeonFlag, "-34379737")) {
            return (List) $surgeonFlag.surgeon$dispatch("-34379737", new Object[0]);
        }
        List<HomeMenuItem> result = new ArrayList<>();
        for (HomeMenuItem menuItem : getAvailableMenus()) {
            // Quick entries (new group, add friend, QR code, projection) are always kept. Any
            // other entry appears only if its per-user flag is on.
            if (isQuickEntry(menuItem) || isMenuShown(menuItem.getKey())) {
                result.add(menuItem);
            }
        }
        if (!AbTestSwitch.isRealmMoreMenuEnabled()) {
            return result;
        }
        // Realm style caps the list; the new version guide entry is always kept.
        List<HomeMenuItem> limited = new ArrayList<>();
        for (HomeMenuItem menuItem : result) {
            // With the realm switch on, the first eight entries pass unconditionally. After that,
            // only new-version-guide entries are added, so 10 entries with the guide last yields
            // 9. Each skipped entry is logged and tracked.
            if (limited.size() > 7 && menuItem.getEntryType() != HomePlusConfig.EntryType.NEW_VERSION_GUIDE) {
                AppLogger.error("realm", "skip more menu item in more list, due to realm style limit");
                RealmInterface.getInstance().trackEvent("home_more_item_limit", "realm_and_enable_realm_more_menu", null);
                continue;
            }
            limited.add(menuItem);
        }
        return limited;
    }

    public static boolean isQuickEntry(HomeMenuItem menuItem) {
        if (InstrumentAPI.support($surgeonFlag, "-618589990")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("-618589990", new Object[]{menuItem})).booleanValue();
        }
        if (menuItem == null) {
            return false;
        }
        HomePlusConfig.EntryType entryType = menuItem.getEntryType();
        return entryType == HomePlusConfig.EntryType.NEW_GROUP
                || entryType == HomePlusConfig.EntryType.ADD_FRIEND
                || entryType == HomePlusConfig.EntryType.QR_CODE
                || entryType == HomePlusConfig.EntryType.PROJECTION;
    }

    public static boolean isMenuShown(String key) {
        if (InstrumentAPI.support($surgeonFlag, "166387358")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("166387358", new Object[]{key})).booleanValue();
        }
        // An empty key, an invalid uid or a missing setting all count as shown, so entries stay
        // visible by default.
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        long uid = ContactInterface.getInstance().getCurrentUid(0L);
        if (!ContactInterface.getInstance().isUidValid(uid)) {
            return true;
        }
        return getSettingService().getBoolean(uid, key, true);
    }

    public static void setMenuShown(String key, boolean value, SettingUpdateCallback callback) {
        if (InstrumentAPI.support($surgeonFlag, "1369951822")) {
            $surgeonFlag.surgeon$dispatch("1369951822", new Object[]{key, value, callback});
        } else if (!TextUtils.isEmpty(key)) {
            // The value is stored under whatever uid getCurrentUid returns. An empty key writes
            // nothing and never touches the callback.
            long uid = ContactInterface.getInstance().getCurrentUid(0L);
            getSettingService().setBoolean(uid, key, value, callback);
        }
    }

    public static SettingService getSettingService() {
        if (InstrumentAPI.support($surgeonFlag, "860674352")) {
            return (SettingService) $surgeonFlag.surgeon$dispatch("860674352", new Object[0]);
        }
        // Reads and writes both go through this same namespace, so the setMenuShown and
        // isMenuShown keys must match.
        return SettingServiceFactory.create("general", "custom_layout_quick_action_config_common");
    }
}
