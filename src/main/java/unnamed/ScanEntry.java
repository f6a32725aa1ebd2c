/*
 * Supplies a home "more" menu entry, registered as "home_more_scan", that opens the scanner. It is
 * always enabled and visible unless a $surgeonFlag dispatch says otherwise. Its icon and title
 * switch together on the new plus menu style, while its title resource id stays fixed. A click
 * logs an event and routes to the scanner through the view's context.
 */
package unnamed;

import android.view.View;

import com.alibaba.android.dingtalk.extension.action.Iconfont;
import com.alibaba.android.rimet.config.home.HomePlusConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.taopai.business.R;

@RegisterPlugin("home_more_scan")
public class ScanEntry extends HomeEntry {
    @Override
    public Iconfont getIcon() {
        if (InstrumentAPI.support($surgeonFlag, "645409724")) {
             return (Iconfont) $surgeonFlag.surgeon$dispatch("645409724",new Object[]{this});
        }
        // getTitle checks the same switch, so the icon and title always come from the same style.
        if (AbTestSwitch.isNewPlusMenuStyle()) {
            return new Iconfont(R.string.ding_icons_Scan_L_outlined);
        } else {
            return new Iconfont(com.alibaba.wukong.im.R.string.icon_scan_AR);
        }
    }

    @Override
    public String getTitle() {
        if (InstrumentAPI.support($surgeonFlag, "-1447158745")) {
             return (String) $surgeonFlag.surgeon$dispatch("-1447158745",new Object[]{this});
        }
        if (AbTestSwitch.isNewPlusMenuStyle()) {
            return ColorResolver.getString(com.alibaba.android.rimet.dkkhb.R.string.dt_plus_menu_scan);
        } else {
            return ColorResolver.getString(com.alibaba.android.rimet.dkkhb.R.string.scan);
        }
    }

    @Override
    public int getTitleResId() {
        if (InstrumentAPI.support($surgeonFlag, "-1189232099")) {
             return ((Integer) $surgeonFlag.surgeon$dispatch("-1189232099",new Object[]{this})).intValue();
        }
        // Unlike getTitle, this ignores the menu style and returns the older scan string in both
        // cases.
        return com.alibaba.android.rimet.dkkhb.R.string.scan;
    }

    @Override
    public boolean isEnabled() {
        if (InstrumentAPI.support($surgeonFlag, "137943015")) {
             return ((Boolean) $surgeonFlag.surgeon$dispatch("137943015",new Object[]{this})).booleanValue();
        }
        return true;
    }

    @Override
    public boolean isVisible() {
        if (InstrumentAPI.support($surgeonFlag, "188127510")) {
             return ((Boolean) $surgeonFlag.surgeon$dispatch("188127510",new Object[]{this})).booleanValue();
        }
        // No feature flag or user check applies, so every user sees this entry.
        return true;
    }

    @Override
    public HomePlusConfig.EntryType getEntryType() {
        if (InstrumentAPI.support($surgeonFlag, "296905866")) {
             return (HomePlusConfig.EntryType) $surgeonFlag.surgeon$dispatch("296905866",new Object[]{this});
        }
        // Scanning reports the QR_CODE entry type, not a scan-specific one.
        return HomePlusConfig.EntryType.QR_CODE;
    }

    @Override
    public void onClick(View view) {
        if (InstrumentAPI.support($surgeonFlag, "2084366721")) {
             $surgeonFlag.surgeon$dispatch("2084366721",new Object[]{this,view});
            return;
        }
        ClickTracker.getInstance().uploadClickPropsWithSpmD("addbutton_scan_click");
        // The scanner is opened from getContext(view) rather than from an activity, as the other
        // entries use.
        ActionRouter.openScanner(getContext(view));
    }

    // Hotfix hook, resolved by name at runtime.
    private static transient ISurgeon $surgeonFlag;
}
