/*
 * Supplies a home "more" menu entry, registered under the plugin key
 * "home_more_create_conference", that starts a conference. Its icon, title, entry type, enabled
 * and visible state describe the entry to whatever consumes HomeEntry plugins, and onClick records
 * the click and then starts a conference. Every method first checks whether $surgeonFlag handles
 * that method's key; if it does, the dispatched result is returned and the body below is skipped.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.dingtalk.extension.action.Iconfont;
import com.alibaba.android.rimet.config.home.HomePlusConfig;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

@RegisterPlugin("home_more_create_conference")
public class CreateConferenceEntry extends HomeEntry {
    @Override
    public Iconfont getIcon() {
        if (InstrumentAPI.support($surgeonFlag, "970926973")) {
             return (Iconfont) $surgeonFlag.surgeon$dispatch("970926973",new Object[]{this});
        }
        return new Iconfont(com.taobao.tao.log.R.string.meeting_new_outlined);
    }

    @Override
    public String getTitle() {
        if (InstrumentAPI.support($surgeonFlag, "351857960")) {
             return (String) $surgeonFlag.surgeon$dispatch("351857960",new Object[]{this});
        }
        // Resolves the same resource id that getTitleResId returns, so the displayed text and the
        // id stay consistent.
        return ColorResolver.getString(R.string.dt_conference_start_conf_now);
    }

    @Override
    public int getTitleResId() {
        if (InstrumentAPI.support($surgeonFlag, "1322662396")) {
             return ((Integer) $surgeonFlag.surgeon$dispatch("1322662396",new Object[]{this})).intValue();
        }
        return R.string.dt_conference_start_conf_now;
    }

    @Override
    public boolean isEnabled() {
        if (InstrumentAPI.support($surgeonFlag, "-1645129786")) {
             return ((Boolean) $surgeonFlag.surgeon$dispatch("-1645129786",new Object[]{this})).booleanValue();
        }
        return true;
    }

    @Override
    public boolean isVisible() {
        if (InstrumentAPI.support($surgeonFlag, "-1594945291")) {
             return ((Boolean) $surgeonFlag.surgeon$dispatch("-1594945291",new Object[]{this})).booleanValue();
        }
        // Realm users skip the menu-style check, so for them only the conference feature flag
        // decides.
        if (FeatureConfig.isRealmEnabled() && RealmInterface.getInstance().isRealmUser()) {
            return FeatureConfig.isConferenceEnabled();
        }
        // For everyone else the entry is hidden whenever the new plus menu style is on. For
        // example, a non-realm user with the new style on and conferences enabled gets false.
        return !AbTestSwitch.isNewPlusMenuStyle() && FeatureConfig.isConferenceEnabled();
    }

    @Override
    public HomePlusConfig.EntryType getEntryType() {
        if (InstrumentAPI.support($surgeonFlag, "-12545781")) {
             return (HomePlusConfig.EntryType) $surgeonFlag.surgeon$dispatch("-12545781",new Object[]{this});
        }
        return HomePlusConfig.EntryType.CREATE_CONF;
    }

    @Override
    public void onClick(View view) {
        if (InstrumentAPI.support($surgeonFlag, "414534530")) {
             $surgeonFlag.surgeon$dispatch("414534530",new Object[]{this,view});
            // Without this return the body would also run after dispatch, logging the click and
            // starting a conference a second time.
            return;
        }
        ClickTracker.getInstance().uploadClickPropsWithSpmD("imhome_CreateConf");
        // The Bundle is empty, so the conference is started with no extra arguments.
        Bundle bundle = new Bundle();
        TelConfInterface.getInstance().startConference(getActivity(view), bundle);
    }

    // Hotfix hook, resolved by name at runtime.
    private static transient ISurgeon $surgeonFlag;
}
