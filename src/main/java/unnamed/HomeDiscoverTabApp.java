/*
 * Provides the discovery home tab, whose content is a fragment that OdysseyInterface creates from
 * getContentId(). The fragment is created on the first getContent call and reused after that.
 * onDestroy, onCurrentOrgChanged and destroyContent clear it, so the next getContent call builds a
 * new one. isSubValid decides whether the tab is offered by running four checks and logging the
 * first one that fails. The other overrides return fixed values: the tab id, order, title and icon
 * resources, and header and status-bar flags.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.odyssey.base.OdysseyInterface;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;

@RegisterPlugin("home_discover_tabApp")
public class HomeDiscoverTabApp extends BaseHomeTabApp {

    public Fragment fragment;

    @Override
    public IHomeTabApp.TabContent getContent() {
        // A null field is the only trigger for creating the fragment, so anything that needs fresh
        // content has to set the field to null first.
        if (fragment == null) {
            int contentId = getContentId();
            fragment = OdysseyInterface.getInstance().createFragment(contentId);
        }
        // A new TabContent wrapper is built on every call with null as its first argument, and
        // only the fragment inside it is reused.
        return new IHomeTabApp.TabContent(null, fragment);
    }

    @Override
    public TabButtonStyle getTabButtonStyle() {
        return new TabButtonStyle(
                ColorResolver.getString(R.string.dt_tab_discovery),
                com.taobao.taopai.business.R.string.ding_icons_Discover_L_outlined,
                com.taobao.taopai.business.R.string.ding_icons_Discover_L_filled,
                "$iwElAqNwbmcDBgR4BXgGsKHleqrnzB84CbW0GtN7XAAH0hoMCOIIAAmqb3Blbi50b29scwoAC9E63g",
                null
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fragment = null;
    }

    @Override
    public boolean isSubValid() {
        // The checks run in this order and stop at the first failure, so only one reason is
        // logged. For example, with tab mode disabled and the user not authed, only "tab mode
        // disabled" is written.
        if (AbTestSwitch.isDiscoveryTabOffline()) {
            AppLogger.log("home_tab", "HomeDiscoverTabApp", "isSubValid: discovery tab offline by gray");
            return false;
        }
        if (!TabModeUtil.isTabModeEnabled()) {
            AppLogger.log("home_tab", "HomeDiscoverTabApp", "isSubValid: tab mode disabled");
            return false;
        }
        if (!AbTestSwitch.isOdysseyEntryEnabled()) {
            AppLogger.log("home_tab", "HomeDiscoverTabApp", "isSubValid: odyssey entry disabled");
            return false;
        }
        if (!LightAppRuntimeReverseInterface.getInterfaceImpl().isDingOneAuthed()) {
            AppLogger.log("home_tab", "HomeDiscoverTabApp", "isSubValid: not authed");
            return false;
        }
        return true;
    }

    @Override
    public void onCurrentOrgChanged() {
        // The field is cleared before refreshContent so that the next getContent call creates a
        // fragment for the new org instead of returning the one built for the old org.
        fragment = null;
        refreshContent();
    }

    @Override
    public void destroyContent() {
        fragment = null;
    }

    @Override
    public String getTAG() {
        return "HomeDiscoverTabApp";
    }

    @Override
    public String getAppId() {
        return "discover";
    }

    @Override
    public Integer getOrder() {
        return 12;
    }

    @Override
    public boolean isHeaderVisible() {
        return false;
    }

    @Override
    public boolean isImmersiveStatusBar() {
        return true;
    }

    @Override
    public void open() {

    }
}
