/*
 * Supplies a home "more" menu entry, registered as "home_more_create_org", that opens the flow for
 * creating an organization. Visibility is decided in one of two ways, chosen by an A/B switch, and
 * onClick logs the click before starting the creation flow from the clicked view's activity. As in
 * the other entries, each method can be taken over by $surgeonFlag dispatch before its own body
 * runs.
 */
package unnamed;

import android.view.View;

import com.alibaba.android.dingtalk.extension.action.Iconfont;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.rimet.config.home.HomePlusConfig;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.exclusive.ExclusiveInterface;
import com.alibaba.android.user.contact.utils.UserUtils;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

@RegisterPlugin("home_more_create_org")
public class CreateOrgEntry extends HomeEntry {
    @Override
    public Iconfont getIcon() {
        if (InstrumentAPI.support($surgeonFlag, "-828360685")) {
             return (Iconfont) $surgeonFlag.surgeon$dispatch("-828360685",new Object[]{this});
        }
        return new Iconfont(com.taobao.taopai.business.R.string.ding_icons_Team_L_outlined);
    }

    @Override
    public String getTitle() {
        if (InstrumentAPI.support($surgeonFlag, "1896117566")) {
             return (String) $surgeonFlag.surgeon$dispatch("1896117566",new Object[]{this});
        }
        // The title shown and getTitleResId refer to different strings.
        return ColorResolver.getString(R.string.dt_contact_my_info_create_team);
    }

    @Override
    public int getTitleResId() {
        if (InstrumentAPI.support($surgeonFlag, "-790448858")) {
             return ((Integer) $surgeonFlag.surgeon$dispatch("-790448858",new Object[]{this})).intValue();
        }
        return R.string.dt_chat_menu_create_team;
    }

    @Override
    public boolean isEnabled() {
        if (InstrumentAPI.support($surgeonFlag, "536726256")) {
             return ((Boolean) $surgeonFlag.surgeon$dispatch("536726256",new Object[]{this})).booleanValue();
        }
        return true;
    }

    @Override
    public boolean isVisible() {
        if (InstrumentAPI.support($surgeonFlag, "586910751")) {
             return ((Boolean) $surgeonFlag.surgeon$dispatch("586910751",new Object[]{this})).booleanValue();
        }
        // When this switch is on, exclusivity alone decides. Any non-exclusive user sees the
        // entry, and the feature flag, contact restriction and user permission below are not
        // consulted at all.
        if (AbTestSwitch.isExclusiveOrgCheckEnabled()) {
            return !ExclusiveInterface.getInstance().isExclusiveUser();
        }
        // All three conditions must hold. For example, with the feature enabled and no contact
        // restriction, a false from UserUtils.isCreateOrgAllowed still hides the entry. Because &&
        // short-circuits, the later checks are not called once the feature flag is false.
        return FeatureConfig.isCreateOrgEnabled() && !ContactInterface.getInstance().isCreateOrgRestricted() && UserUtils.isCreateOrgAllowed();
    }

    @Override
    public HomePlusConfig.EntryType getEntryType() {
        if (InstrumentAPI.support($surgeonFlag, "1251231265")) {
             return (HomePlusConfig.EntryType) $surgeonFlag.surgeon$dispatch("1251231265",new Object[]{this});
        }
        return HomePlusConfig.EntryType.CREATE_ORG;
    }

    @Override
    public void onClick(View view) {
        if (InstrumentAPI.support($surgeonFlag, "-943896168")) {
             $surgeonFlag.surgeon$dispatch("-943896168",new Object[]{this,view});
            // Returning here keeps the body from logging and launching a second time after
            // dispatch.
            return;
        }
        ClickTracker.getInstance().uploadClickPropsWithSpmD("imhome_CreateOrg");
        // The click is uploaded before startCreateOrg is called, so it is recorded even if the
        // launch then throws.
        ContactInterface.getInstance().startCreateOrg(getActivity(view), 655);
    }

    // Hotfix hook, resolved by name at runtime.
    private static transient ISurgeon $surgeonFlag;
}
