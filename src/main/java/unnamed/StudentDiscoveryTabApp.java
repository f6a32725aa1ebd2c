/*
 * Home tab plugin that shows a student discovery fragment. Content and button style are built
 * lazily on first request; destroyContent drops them so the next request rebuilds them. onCreate
 * shows a NEW marker until the tab is first selected, tracked by a stored preference. It also
 * subscribes to an ads slot whose badge count drives a numeric badge. Each method defers to the
 * surgeon hook when it supports that method's key.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.ads.base.AdsInterface;
import com.alibaba.android.dingtalk.ads.base.AdsListener;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.dingtalk.launcherbase.home.TabAppNotificationModel;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

@RegisterPlugin("home_studentDiscovery_tabApp")
public class StudentDiscoveryTabApp extends BaseHomeTabApp {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set in onCreate while the guide preference is still true; onSelected reads it to turn the
     * guide off.
     */
    public boolean showNewGuide = false;
    /**
     * Cached fragment, created by getContent on first use and reset to null by destroyContent.
     */
    public Fragment fragment = null;
    /**
     * Cached button style, built on first request and cleared with the fragment.
     */
    public TabButtonStyle buttonStyle = null;

    @Override
    public void destroyContent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1493411733")) {
            surgeon.surgeon$dispatch("1493411733", new Object[]{this});
            return;
        }
        this.fragment = null;
        this.buttonStyle = null;
    }

    @Override
    public IHomeTabApp.TabContent getContent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-837375060")) {
            return (IHomeTabApp.TabContent) surgeon.surgeon$dispatch("-837375060", new Object[]{this});
        }
        if (this.fragment == null) {
            // A new TabContent is built on each call, but it always wraps the same cached
            // fragment, with null as its first argument.
            this.fragment = ContactInterface.getInstance().createStudentDiscoveryFragment();
        }
        return new IHomeTabApp.TabContent(null, this.fragment);
    }

    @Override
    public TabButtonStyle getTabButtonStyle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1117208776")) {
            return (TabButtonStyle) surgeon.surgeon$dispatch("1117208776", new Object[]{this});
        }
        if (this.buttonStyle == null) {
            // Label from a string resource, plain and filled discovery icons, and null for the
            // last two arguments.
            this.buttonStyle = new TabButtonStyle(ColorResolver.getString(R.string.dt_family_child_new_world_tab), com.taobao.tao.log.R.string.icon_discovery, com.taobao.tao.log.R.string.icon_discovery_fill, null, null);
        }
        return this.buttonStyle;
    }

    @Override
    public void onCreate(Bundle bundle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1632416635")) {
            surgeon.surgeon$dispatch("1632416635", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        // The preference defaults to true, so a first run shows the NEW marker; it becomes false
        // only once the tab is selected.
        if (PrefUtil.getBoolean("pref_key_student_discovery_new_guide", true)) {
            this.showNewGuide = true;
            updateNotification(new TabAppNotificationModel(0, TabAppNotificationModel.TYPE.NEW));
        }
        AdsInterface.getInterfaceImpl().register("ADS_0400", new AdsListener<AdsData>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void update(AdsData adsData) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "685832236")) {
                    surgeon.surgeon$dispatch("685832236", new Object[]{this, adsData});
                    return;
                }
                // Null, disabled or invisible data, or a badge count of zero or less, posts a NUM
                // badge of 0; enabled, visible data with badge 3 logs "true,true," and posts NUM
                // 3.
                int count = 0;
                if (adsData != null && adsData.isEnabled() && adsData.isVisible()) {
                    DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
                    ddStringBuilder.append(String.valueOf(adsData.isEnabled())).append(",");
                    ddStringBuilder.append(String.valueOf(adsData.isVisible())).append(",");
                    AppLogger.log("general", "MineTab", ddStringBuilder.toString());
                    if (adsData.getBadgeCount() > 0) {
                        count = adsData.getBadgeCount();
                    }
                }
                TabAppNotificationModel tabAppNotificationModel = new TabAppNotificationModel(count, TabAppNotificationModel.TYPE.NUM);
                StudentDiscoveryTabApp.this.updateNotification(tabAppNotificationModel);
            }
        });
    }

    @Override
    public void onSelected(boolean selected) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "640649050")) {
            surgeon.surgeon$dispatch("640649050", new Object[]{this, selected});
            return;
        }
        super.onSelected(selected);
        // Only a selection while the guide flag is set stores false for the guide. The badge is
        // then cleared only if it is still of type NEW, so a numeric badge from the ads slot
        // stays.
        if (selected && this.showNewGuide) {
            PrefUtil.putBoolean("pref_key_student_discovery_new_guide", false);
            TabAppNotificationModel notificationModel = getNotificationModel();
            if (notificationModel != null && TabAppNotificationModel.TYPE.NEW == notificationModel.type) {
                updateNotification(null);
            }
        }
    }

    @Override
    public boolean isHeaderVisible() {
        ISurgeon surgeon = $surgeonFlag;
        // Without the hook this tab always reports no header.
        return InstrumentAPI.support(surgeon, "-211817025") ? (Boolean) surgeon.surgeon$dispatch("-211817025", new Object[]{this}) : false;
    }

    @Override
    public void open() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-389941430")) {
            // Without the hook, open does nothing for this tab.
            surgeon.surgeon$dispatch("-389941430", new Object[]{this});
        }
    }

    @Override
    public String getTAG() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "-1898343568") ? (String) surgeon.surgeon$dispatch("-1898343568", new Object[]{this}) : "HomeStudentDiscoveryApp";
    }
}
