/*
 * Supplies the home screen's discovery tab: a header view and a content fragment, each built
 * lazily and cached in a public field, plus theme and tab-button styles chosen from AbTestSwitch
 * flags. getContent pairs the results of getHeaderView and getContentFragment. destroyContent
 * drops the cached fragment so that the next getContent builds a new one, and onDestroy releases
 * the header. Every method first asks InstrumentAPI whether its key is supported. If it is, the
 * method returns the dispatched result and skips its own body.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalkbase.skin.CustomSkinObject;
import com.alibaba.android.rimet.biz.home.v2.tabapp.discovery.DiscoveryFragment;
import com.alibaba.android.rimet.biz.home.v2.widget.header.XHomeHeaderDiscovery;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.global.base.GlobalInterface;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.dingtalk.nest.R;

@RegisterPlugin("home_discovery_tabApp")
public class DiscoveryTabApp extends BaseHomeTabApp {
    // Set by the hotfix framework; when a patch is installed, calls are dispatched to it.
    private static transient ISurgeon $surgeonFlag;
    public XHomeHeaderDiscovery headerView;
    public Fragment contentFragment;

    /**
     * Builds the DiscoveryFragment only on the first call, passing the default bottom height in
     * its arguments bundle. Later calls return the same instance until destroyContent clears the
     * field.
     */
    private Fragment getContentFragment() {
        if (InstrumentAPI.support($surgeonFlag, "2090986292")) {
            return (Fragment)$surgeonFlag.surgeon$dispatch("2090986292", new Object[]{this});
        } else if (this.contentFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("default_bottom_height", this.getDefaultBottomHeight());
            this.contentFragment = DiscoveryFragment.newInstance(bundle);
        }

        return this.contentFragment;
    }

    /**
     * Returns null while the discovery header flag is off, even if a header is already cached, so
     * TabContent then carries no header. With the flag on, the header is built only once a context
     * exists; a call made before that also yields null, and the next call tries again.
     */
    private View getHeaderView() {
        if (InstrumentAPI.support($surgeonFlag, "-1755305345")) {
            return (View)$surgeonFlag.surgeon$dispatch("-1755305345", new Object[]{this});
        } else if (!AbTestSwitch.isDiscoveryHeaderEnabled()) {
            return null;
        } else {
            if (this.headerView == null && this.context != null) {
                this.headerView = new XHomeHeaderDiscovery(this.context);
            }

            return this.headerView;
        }
    }

    /**
     * The immersive flag is checked first and wins over the theme flag. If neither flag is on, the
     * base class style is used. When only the theme flag is on, the second argument is the common
     * background color if the new tab style is enabled, and the content background color
     * otherwise.
     */
    @Override
    public TabAppThemeStyle getTabAppThemeStyle() {
        if (InstrumentAPI.support($surgeonFlag, "1031184942")) {
            return (TabAppThemeStyle)$surgeonFlag.surgeon$dispatch("1031184942", new Object[]{this});
        } else {
            if (AbTestSwitch.isDiscoveryImmersiveEnabled()) {
                return new TabAppThemeStyle(false, 0, false, ColorResolver.getColor(R.color.ui_common_bg_color));
            } else {
                if (AbTestSwitch.isDiscoveryThemeEnabled()) {
                    return new TabAppThemeStyle(false, AbTestSwitch.isNewTabStyleEnabled() ? ColorResolver.getColor(R.color.ui_common_bg_color) : ColorResolver.getColor(com.taobao.tao.log.R.color.ui_common_content_bg_color), false, ColorResolver.getColor(R.color.ui_common_bg_color));
                }
            }

            return super.getTabAppThemeStyle();
        }
    }


    /**
     * With the new tab style, the label and both MoreTools icons are fixed. Otherwise the
     * configured text and fonts are used. An empty text falls back to the discovery label, and
     * each font falls back to its MoreTools icon through iconOrDefault.
     */
    @Override
    public TabButtonStyle getTabButtonStyle() {
        if (InstrumentAPI.support($surgeonFlag, "-721703998")) {
            return (TabButtonStyle)$surgeonFlag.surgeon$dispatch("-721703998", new Object[]{this});
        } else {
            if (AbTestSwitch.isNewTabStyleEnabled()) {
                return this.createTabButtonStyle(ColorResolver.getStringWithContext(this.context, com.alibaba.android.rimet.dkkhb.R.string.dt_tab_discovery), com.taobao.taopai.business.R.string.ding_icons_MoreTools_L_outlined, com.taobao.taopai.business.R.string.ding_icons_MoreTools_L_filled, null, null);
            } else {
                String iconText = this.getIconText();
                String iconFont = this.getIconFont();
                String activeIconFont = this.getActiveIconFont();
                return new TabButtonStyle(TextUtils.isEmpty(iconText) ? ColorResolver.getStringWithContext(this.context, com.alibaba.android.rimet.dkkhb.R.string.dt_tab_discovery) : iconText, CommonUtils.iconOrDefault(iconFont, com.taobao.taopai.business.R.string.ding_icons_MoreTools_L_outlined), CommonUtils.iconOrDefault(activeIconFont, com.taobao.taopai.business.R.string.ding_icons_MoreTools_L_filled), null, null);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "258266869")) {
            $surgeonFlag.surgeon$dispatch("258266869", new Object[]{this});
        } else {
            // The base teardown runs first. The cached header is then told to destroy itself, but
            // the field still holds it afterwards.
            super.onDestroy();
            if (this.headerView != null) {
                this.headerView.onDestroy();
            }

        }
    }

    /**
     * Only a selection acts, and only on a fragment that already exists: it is resumed, and no
     * fragment is created here. Deselecting does nothing.
     */
    @Override
    public void onSelected(boolean selected) {
        if (InstrumentAPI.support($surgeonFlag, "-1301757356")) {
            $surgeonFlag.surgeon$dispatch("-1301757356", new Object[]{this, selected});
        } else if (selected && this.contentFragment != null) {
            this.contentFragment.onResume();
        }

    }

    /**
     * Clears only the fragment reference; the cached header view is kept. A later getContent
     * creates a new fragment through getContentFragment.
     */
    @Override
    public void destroyContent() {
        if (InstrumentAPI.support($surgeonFlag, "1358549595")) {
            $surgeonFlag.surgeon$dispatch("1358549595", new Object[]{this});
        } else {
            this.contentFragment = null;
        }
    }

    @Override
    public CustomSkinObject getSkinObject() {
        return InstrumentAPI.support($surgeonFlag, "2022046029") ? (CustomSkinObject)$surgeonFlag.surgeon$dispatch("2022046029", new Object[]{this}) : SkinManager.getInstance().getCustomSkinObject();
    }

    /**
     * A new TabContent is made on each call, but the header and fragment inside it are the cached
     * instances, so repeated calls share them.
     */
    @Override
    public IHomeTabApp.TabContent getContent() {
        return InstrumentAPI.support($surgeonFlag, "1618679462") ? (IHomeTabApp.TabContent)$surgeonFlag.surgeon$dispatch("1618679462", new Object[]{this}) : new IHomeTabApp.TabContent(this.getHeaderView(), this.getContentFragment());
    }

    @Override
    public String getOpenType() {
        return InstrumentAPI.support($surgeonFlag, "-1523958646") ? (String)$surgeonFlag.surgeon$dispatch("-1523958646", new Object[]{this}) : "inner";
    }

    @Override
    public String getTAG() {
        return InstrumentAPI.support($surgeonFlag, "687875946") ? (String)$surgeonFlag.surgeon$dispatch("687875946", new Object[]{this}) : "HomeDiscoveryGlobalAppImpl";
    }

    @Override
    public int getHeaderBgColor() {
        return InstrumentAPI.support($surgeonFlag, "1013389913") ? ((Integer)$surgeonFlag.surgeon$dispatch("1013389913", new Object[]{this})).intValue() : ColorResolver.getColorWithContext(this.context, R.color.ui_common_bg_color);
    }

    @Override
    public boolean isHeaderVisible() {
        // Reads the same flag that getHeaderView checks, so a header reported as hidden matches
        // the null header in the content.
        return InstrumentAPI.support($surgeonFlag, "-97576007") ? ((Boolean)$surgeonFlag.surgeon$dispatch("-97576007", new Object[]{this})).booleanValue() : AbTestSwitch.isDiscoveryHeaderEnabled();
    }

    @Override
    public boolean isImmersiveStatusBar() {
        // Shares its flag with the first branch of getTabAppThemeStyle, so an immersive status bar
        // always comes with that style.
        return InstrumentAPI.support($surgeonFlag, "-2079457522") ? ((Boolean)$surgeonFlag.surgeon$dispatch("-2079457522", new Object[]{this})).booleanValue() : AbTestSwitch.isDiscoveryImmersiveEnabled();
    }

    /**
     * Has no local behavior; the only work done here is the dispatched call, when one is
     * supported.
     */
    @Override
    public void open() {
        if (InstrumentAPI.support($surgeonFlag, "-1973173872")) {
            $surgeonFlag.surgeon$dispatch("-1973173872", new Object[]{this});
        }

    }

    @Override
    public boolean isLoggedIn() {
        // Login state comes from the GlobalInterface singleton rather than from any field of this
        // tab.
        return InstrumentAPI.support($surgeonFlag, "-595832392") ? ((Boolean)$surgeonFlag.surgeon$dispatch("-595832392", new Object[]{this})).booleanValue() : GlobalInterface.Companion.getInstance().isLoggedIn();
    }
}
