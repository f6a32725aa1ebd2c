/*
 * Settings screen that lets the user choose which plus-panel menus are shown. onCreate colours the
 * toolbar, writes the tips text and builds one switch row for each menu from
 * HomeMoreMenuProvider.getNonNewVersionGuideMenus. Quick-entry menus are shown locked on, and
 * tapping one only shows a toast. Other rows start from isMenuShown, and each toggle logs a click
 * event keyed by the menu key before storing the new state with setMenuShown. Every method first
 * offers the call to $surgeonFlag and skips its own body when the call is dispatched there.
 */
package com.alibaba.android.rimet.biz.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalk.openapi.home.extensionpoint.EpHomeMenu;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgInfoObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkui.grouplist.DtCommonListItemView;
import com.alibaba.android.dingtalkui.grouplist.DtGroupListView;
import com.alibaba.android.dingtalkui.widget.DtSwitchView;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.dingtalk.nest.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DensityUtil;
import unnamed.ClickTracker;
import unnamed.HomeMenuItem;
import unnamed.HomeMoreMenuProvider;

public class PlusPanelSettingActivity extends DingtalkBaseActivity {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1147809710")) {
            surgeon.surgeon$dispatch("-1147809710", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(com.alibaba.android.rimet.dkkhb.R.layout.activity_plus_panel_setting);
        mActionBar.setTitle(com.alibaba.android.rimet.dkkhb.R.string.dt_plus_panel_layout_setting_title);
        int toolbarColor = ContextCompat.getColor(this, R.color.ui_common_bg_color);
        setImmersiveStatusBarBackgroundColor(toolbarColor);
        // The toolbar gets the page background colour, the same as the status bar, and its divider
        // is hidden, so the title area blends into the page.
        findViewById(getToolbarId()).setBackgroundColor(toolbarColor);
        hideToolbarDivide();
        // The tips are filled in before the list is built; both read current data only once, when
        // the screen is created.
        refreshTips();
        buildItemList();
    }


    public final void buildItemList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "182665200")) {
            surgeon.surgeon$dispatch("182665200", new Object[]{this});
            return;
        }
        DtGroupListView itemList = findViewById(com.alibaba.android.rimet.dkkhb.R.id.setting_plus_panel_list);
        List<HomeMenuItem> homeMenuList = HomeMoreMenuProvider.getNonNewVersionGuideMenus();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (HomeMenuItem homeMenuItem : homeMenuList) {
            String key = homeMenuItem.getMenuKey();
            EpHomeMenu.EpHomeMenuObject object = homeMenuItem.getMenuObject();
            // Items without a key or menu object get no row. The key is needed as the view tag, as
            // the preference key and as the tracking parameter.
            if (TextUtils.isEmpty(key) || object == null) {
                continue;
            }

            DtCommonListItemView view = createMenuItemView(object);
            view.setTag(key);
            DtSwitchView switchView = view.getSwitch();
            // Quick-entry rows are forced on and the switch is made inert. The click goes to the
            // whole row instead, which explains with a toast why the item cannot be turned off.
            if (HomeMoreMenuProvider.isQuickEntry(homeMenuItem)) {
                // 核心固定入口始终开启且不可关闭
                switchView.setChecked(true);
                switchView.setEnabled(false);
                switchView.setClickable(false);
                view.setOnClickListener(v -> onLockedItemClick(object, v));
            } else {
                // The stored state is applied before the listener is attached, so the initial
                // setChecked does not log a click or write the state back.
                switchView.setChecked(HomeMoreMenuProvider.isMenuShown(key));
                switchView.setOnCheckedChangeListener(new DtSwitchView.OnCheckedChangeListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onCheckChanged(View switchView, boolean isChecked) {
                        ISurgeon innerSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(innerSurgeon, "-1692300089")) {
                            innerSurgeon.surgeon$dispatch("-1692300089", new Object[]{this, switchView, isChecked});
                            return;
                        }
                        // Logs the click first, then stores the new visibility for this key,
                        // passing null as the third argument.
                        PlusPanelSettingActivity.reportSwitchClick(PlusPanelSettingActivity.this, key);
                        HomeMoreMenuProvider.setMenuShown(key, isChecked, null);
                    }
                });
            }

            // Rows are appended in the provider's list order, each full width and as tall as its
            // content.
            itemList.addView(view, params);
        }
    }

    public final DtCommonListItemView createMenuItemView(EpHomeMenu.EpHomeMenuObject object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "553922282")) {
            return (DtCommonListItemView) surgeon.surgeon$dispatch("553922282", new Object[]{this, object});
        }
        DtCommonListItemView view = new DtCommonListItemView(this);
        view.setItemStyle(2);
        view.setActionType(DtCommonListItemView.ACTION_SWITCH);
        view.setTitleStyle(1);
        view.setTitleText(object.title);

        // A drawable icon takes priority over an icon font. When both are null, no leading icon
        // type is set.
        if (object.icon != null) {
            view.setLeadingIconType(DtCommonListItemView.LEADING_ICON_DRAWABLE);
            view.setLeadingIcon(object.icon);
        } else if (object.iconfont != null) {
            view.setLeadingIconType(DtCommonListItemView.LEADING_ICON_FONT);
            view.getIftAvatarView().setText(object.iconfont.textResId);
            view.getIftAvatarView().setTextColor(ContextCompat.getColor(this, R.color.ui_common_level1_base_color));
        }
        return view;
    }

    public final void refreshTips() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "224467364")) {
            surgeon.surgeon$dispatch("224467364", new Object[]{this});
            return;
        }
        ((TextView) findViewById(com.alibaba.android.rimet.dkkhb.R.id.setting_plus_panel_tips)).setText(getTipsText());
    }

    public final String getTipsText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "967722241")) {
            return (String) surgeon.surgeon$dispatch("967722241", new Object[]{this});
        }
        // Personal users get their own text. Otherwise the current org's name is put into the
        // organization text, and if the org info is missing or its name is empty, the generic text
        // is used.
        if (ContactInterface.getInstance().isPersonalUser()) {
            return getString(com.alibaba.android.rimet.dkkhb.R.string.dt_quick_action_layout_settings_description_personal);
        }
        OrgInfoObject orgInfoObj = ContactInterface.getInstance().getOrgInfo(ContactInterface.getInstance().getCurrentOrgId(0L));
        if (orgInfoObj != null && !TextUtils.isEmpty(orgInfoObj.orgName)) {
            return getString(com.alibaba.android.rimet.dkkhb.R.string.dt_quick_action_layout_settings_description_organization, orgInfoObj.orgName);
        }
        return getString(com.alibaba.android.rimet.dkkhb.R.string.dt_quick_action_layout_settings_description);
    }


    /**
     * Static bridge that the anonymous switch listener uses to reach trackSwitchClick.
     */
    public static void reportSwitchClick(PlusPanelSettingActivity activity, String itemName) {
        activity.trackSwitchClick(itemName);
    }

    public final void trackSwitchClick(String itemName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "974894750")) {
            surgeon.surgeon$dispatch("974894750", new Object[]{this, itemName});
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("item", itemName);
        // Sends the menu key as the "item" parameter of the switch-click event recorded under this
        // page's name.
        ClickTracker.getInstance().ctrlClicked("PlusPanelSettingActivity", "setting_plus_panel_layout_switch_click", params);
    }

    private void onLockedItemClick(EpHomeMenu.EpHomeMenuObject object, View v) {
        showCannotDisableToast(object.title);
    }

    public final void showCannotDisableToast(String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1425441761")) {
            surgeon.surgeon$dispatch("-1425441761", new Object[]{this, name});
            return;
        }
        // The menu title is inserted into the "cannot disable" message shown as a toast.
        DensityUtil.showToast(getString(com.alibaba.android.rimet.dkkhb.R.string.dt_quick_action_layout_settings_core_action_cannot_disable, name));
    }

}
