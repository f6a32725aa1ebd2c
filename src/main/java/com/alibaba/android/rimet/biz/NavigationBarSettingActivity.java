/*
 * Lets the user choose which home-tab apps appear in the bottom navigation bar, with one switch
 * per app arranged in titled groups. onCreate leaves at once unless the current organization may
 * edit the bar, then styles the header and renders the groups from a single HomeTabConfig.
 * renderTabGroups flattens the groups into one vertical list of titles, spacers and item rows.
 * Each row's switch reads and writes that same config, reverts itself when a change is rejected
 * and reports accepted changes to statistics. getTabTitle resolves the label through a chain of
 * fallbacks.
 */
package com.alibaba.android.rimet.biz;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgInfoObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkui.grouplist.DtCommonListItemView;
import com.alibaba.android.dingtalkui.grouplist.DtGroupListView;
import com.alibaba.android.dingtalkui.widget.DtSwitchView;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;
import com.alibaba.doraemon.impl.statistics.ut.DoraemonUT;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppLogger;
import unnamed.CommonUtils;
import unnamed.DensityUtil;
import unnamed.HomeTabConfig;
import unnamed.TabButtonStyle;

/**
 * 底部导航栏入口设置页。
 */
public class NavigationBarSettingActivity extends DingtalkBaseActivity {

    /**
     * Indexed by each group's position in tabConfig.getTabGroups(); with four entries, a group at
     * index 4 or above would throw ArrayIndexOutOfBoundsException in createGroupTitleView.
     */
    public static final int[] GROUP_TITLE_RES = new int[]{
            R.string.dt_navigation_bar_group_communication,
            R.string.dt_org_manage_backstage,
            R.string.dt_navigation_bar_group_knowledge,
            R.string.dt_navigation_bar_group_content_community
    };

    /**
     * One config instance backs both the initial switch states and every change made through the
     * switches.
     */
    public final HomeTabConfig tabConfig = new HomeTabConfig();
    public DtGroupListView groupListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The check runs before setContentView, so a user without edit rights never sees the page.
        if (!ContactInterface.getInstance().canEditNavigationBar(CommonUtils.getCurrentOrgId())) {
            finish();
            return;
        }
        setContentView(R.layout.activity_navigation_bar_setting);
        mActionBar.setTitle(R.string.dt_navigation_bar_layout_settings_title);

        // The status bar and toolbar share the page background and the toolbar divider is hidden,
        // so the header merges with the list.
        int bgColor = ContextCompat.getColor(this, com.dingtalk.nest.R.color.ui_common_bg_color);
        setImmersiveStatusBarBackgroundColor(bgColor);
        findViewById(getToolbarId()).setBackgroundColor(bgColor);
        hideToolbarDivide();

        groupListView = findViewById(R.id.navigation_bar_setting_groups);
        TextView descriptionView = findViewById(R.id.navigation_bar_setting_description);
        descriptionView.setText(getNavigationDescription());
        renderTabGroups(tabConfig.getTabGroups());
    }

    public final void renderTabGroups(List<List<IHomeTabApp>> groups) {
        // Clearing first means calling this again rebuilds the list instead of appending
        // duplicates.
        groupListView.removeAllViews();
        int renderedGroupCount = 0;
        // groupIndex counts empty groups too, so titles stay aligned with GROUP_TITLE_RES even
        // when an earlier group is skipped.
        for (int groupIndex = 0; groupIndex < groups.size(); groupIndex++) {
            List<IHomeTabApp> group = groups.get(groupIndex);
            if (group.isEmpty()) {
                continue;
            }
            // The 16dp gap goes before every rendered group except the first. Example: groups [A],
            // [], [B] give title 0, A's rows, the gap, then title 2 and B's rows.
            if (renderedGroupCount > 0) {
                // 两组间距按 16dp
                Space groupSpace = new Space(this);
                groupSpace.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(com.dingtalk.nest.R.dimen.dp16)));
                groupListView.addView(groupSpace);
            }
            groupListView.addView(createGroupTitleView(groupIndex));
            // A 12dp gap separates each title from its first row.
            Space titleSpace = new Space(this);
            titleSpace.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(com.dingtalk.nest.R.dimen.dp12)));
            groupListView.addView(titleSpace);
            for (IHomeTabApp tab : group) {
                // Null entries are dropped, but a group made only of nulls is not empty, so its
                // title and spacing still appear.
                if (tab == null) {
                    continue;
                }
                groupListView.addView(createTabItemView(tab));
            }
            renderedGroupCount++;
        }
    }

    public final TextView createGroupTitleView(int groupIndex) {
        TextView titleView = new TextView(this);
        titleView.setText(GROUP_TITLE_RES[groupIndex]);
        titleView.setTextColor(ContextCompat.getColor(this, com.dingtalk.nest.R.color.ui_common_level2_base_color));
        // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX to avoid
        // scaling it twice.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(com.taobao.tao.log.R.dimen.text_size_15_in_sp));
        titleView.setIncludeFontPadding(false);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setPadding(
                getResources().getDimensionPixelSize(com.dingtalk.nest.R.dimen.dp12),
                0,
                getResources().getDimensionPixelSize(com.dingtalk.nest.R.dimen.dp12),
                0
        );
        titleView.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(com.dingtalk.nest.R.dimen.dp21)));
        return titleView;
    }

    public final DtCommonListItemView createTabItemView(final IHomeTabApp tab) {
        DtCommonListItemView itemView = new DtCommonListItemView(this);
        itemView.setItemType(2);
        itemView.setAvatarStyle(DtCommonListItemView.LEADING_ICON_FONT);
        itemView.setActionType(DtCommonListItemView.ACTION_SWITCH);

        final String title = getTabTitle(tab);
        itemView.setTitleText(title);
        itemView.getIftAvatarView().setText(getIconFontCode(tab));
        itemView.getIftAvatarView().setTextColor(
                ContextCompat.getColor(this, com.dingtalk.nest.R.color.ui_common_level1_base_color));
        itemView.getIftAvatarView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(com.dingtalk.nest.R.dimen.dp24));

        DtSwitchView switchView = itemView.getSwitch();
        switchView.setContentDescription(title);
        // The switch starts from the stored state, not from what the user last tapped.
        switchView.setChecked(tabConfig.isTabEnabled(tab.getAppId()));
        // For a tab that cannot be closed, the switch is inert and tapping the row only shows a
        // toast naming the tab.
        if (!tabConfig.isTabClosable(tab.getAppId())) {
            switchView.setEnabled(false);
            switchView.setClickable(false);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DensityUtil.showToast(getString(R.string.dt_navigation_bar_core_app_entry_cannot_close, title));
                }
            });
        } else {
            // 回滚开关状态时屏蔽回调
            final boolean[] suppressCallback = new boolean[]{false};
            switchView.setOnCheckedChangeListener(new DtSwitchView.OnCheckedChangeListener() {
                @Override
                public void onCheckChanged(View view, boolean checked) {
                    if (suppressCallback[0]) {
                        return;
                    }
                    // When the config rejects the change, the switch is flipped back while the
                    // flag is set, so any callback from that rollback returns early instead of
                    // writing to the config again; statistics are sent only for accepted changes.
                    if (!tabConfig.setTabEnabled(tab.getAppId(), checked)) {
                        suppressCallback[0] = true;
                        switchView.setChecked(!checked);
                        suppressCallback[0] = false;
                    } else {
                        uploadSwitchClick(view, tab.getAppId());
                    }
                }
            });
        }
        return itemView;
    }

    /**
     * Falls back in order through the button style text, the icon text or title, a localized name
     * for known app ids, and finally the raw app id. Any candidate equal to the app id is ignored.
     * Example: "work_work" with no style and a title of "work_work" yields the tab_oa string.
     */
    public final String getTabTitle(IHomeTabApp tab) {
        String appId = tab.getAppId();
        try {
            TabButtonStyle style = tab.getTabButtonStyle();
            if (style != null
                    && !TextUtils.isEmpty(style.text)
                    && !TextUtils.equals(style.text, appId)) {
                return style.text;
            }
        } catch (RuntimeException exception) {
            AppLogger.log("home_tab", "NavigationBarSettingActivity",
                    "get tab title failed, appId=" + appId
                            + ", error=" + exception.getMessage());
        }

        String iconText = tab.getIconText();
        if (TextUtils.isEmpty(iconText)) {
            iconText = tab.getTitle();
        }
        if (!TextUtils.isEmpty(iconText) && !TextUtils.equals(iconText, appId)) {
            return iconText;
        }

        // An empty app id yields an empty label instead of reaching the switch.
        if (TextUtils.isEmpty(appId)) {
            return "";
        }

        switch (appId) {
            case "wukong":
                return getString(R.string.dt_wukong_tab_title);
            case "qwenwork":
                return getString(R.string.dt_qwen_tab_title);
            case "work_work":
                return getString(R.string.tab_oa);
            case "ding_ding":
                return getString(com.taobao.taopai.business.R.string.tab_ding);
            case "im_im":
                return getString(R.string.dt_home_im_tab_name);
            case "meeting_meeting":
                return getString(R.string.dt_common_meetings);
            case "flashminutes":
                return getString(R.string.dt_flash_minutes_common_title);
            case "mail_mail":
                return getString(R.string.dt_mail_tabbar_title);
            case "contact_contact":
                return getString(R.string.dt_contact_contact_new);
            default:
                return appId;
        }
    }

    /**
     * The tab's own icon font is passed together with a per-app default resource, and CommonUtils
     * picks the result.
     */
    public final int getIconFontCode(IHomeTabApp tab) {
        return CommonUtils.resolveIconFont(tab.getIconFont(), getIconFontResId(tab.getAppId()));
    }

    /**
     * Gives the default icon for the app id: three ids have their own icon and every other id,
     * null included, gets the generic frame icon.
     */
    public final int getIconFontResId(String appId) {
        if (TextUtils.equals("qwenwork", appId)) {
            return com.alibaba.lightapp.runtime.R.string.ding_icons_QwenWork_L_outlined;
        }
        if (TextUtils.equals("work_work", appId)) {
            return com.taobao.tao.log.R.string.icon_DTXX_work_outlined;
        }
        if (TextUtils.equals("ding_ding", appId)) {
            return com.taobao.tao.log.R.string.icon_XDS_Ding;
        }
        return com.taobao.tao.log.R.string.icon_XDS_FrameWork;
    }

    public final String getNavigationDescription() {
        // The personal space takes priority; otherwise the organization name is used when known,
        // and the generic text is the last resort.
        if (ContactInterface.getInstance().isPersonalSpace()) {
            return getString(R.string.dt_navigation_bar_layout_settings_description_personal,
                    getString(R.string.dt_personal_space_title));
        }
        OrgInfoObject orgInfo = ContactInterface.getInstance().getOrgInfo(CommonUtils.getCurrentOrgId());
        if (orgInfo != null && !TextUtils.isEmpty(orgInfo.orgName)) {
            return getString(R.string.dt_navigation_bar_layout_settings_description_org, orgInfo.orgName);
        }
        return getString(R.string.dt_navigation_bar_layout_settings_description);
    }

    public final void uploadSwitchClick(View view, String appId) {
        // The event carries only the app id, under the key "item".
        Map<String, String> args = new HashMap<>();
        args.put("item", appId);
        DoraemonUT.uploadClickPropsWithSpmD(view,
                "navigation_bar_layout_switch",
                args,
                "navigation_bar_layout_switch"
        );
    }

    @Override
    public String getPageName() {
        return "Page_NavigationBarSetting";
    }

    @Override
    public String getPageSpmCnt() {
        return "Page_NavigationBarSetting.page";
    }
}
