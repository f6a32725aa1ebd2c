package com.alibaba.android.dingtalk.userbase;

import androidx.fragment.app.Fragment;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.dingtalk.userbase.model.OrgInfoObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbTestSwitch;
import unnamed.ActionRouter;
import unnamed.AppLogger;
import unnamed.PrefUtil;

/**
 * The contacts module as the app calls it.
 */
public class ContactInterface {
    private static final ContactInterface INSTANCE = new ContactInterface();

    public static ContactInterface getInstance() {
        return INSTANCE;
    }

    public static ContactInterface getInterfaceImpl() {
        return INSTANCE;
    }

    /** The server environment the app runs against (preferences "contact", key "environment"): 1 is pre-release. */
    public int getEnvironment() {
        return PrefUtil.getPreferences("contact").getInt("environment", 0);
    }

    public boolean isCreateOrgRestricted() {
        return prefs().getBoolean("create_org_restricted", false);
    }

    public void startCreateOrg(Activity activity, int requestCode) {
        ActionRouter.openForResult(activity, "dingtalk://dingtalkclient/page/create_org", null, requestCode);
    }

    public int getEnvType() {
        return getEnvironment();
    }

    public void initOnLogin(Context context) {
        AppLogger.log("contact", "initOnLogin", "uid " + UserContext.getInstance().getCurrentUid());
    }

    /** The name stored for the user (preferences "contact", key "name_<id>"), or null. */
    public String getUserNameById(String userId) {
        return PrefUtil.getPreferences("contact").getString("name_" + userId, null);
    }

    public void reportError(String module, String code, String msg) {
        AppLogger.logError(module, code, msg);
    }

    public void reportLoginStatus(String status, String msg) {
        AppLogger.log("user_lg", status, msg);
    }

    /** The simplified home of the lite mode (preferences "contact", key "lite_mode"). */
    public boolean isLiteMode() {
        return PrefUtil.getPreferences("contact").getBoolean("lite_mode", false);
    }

    /** Whether the user may lay out the navigation bar (preferences "contact", key "<uid>_custom_layout"). */
    public boolean isCustomLayoutEnabled(long userId) {
        return PrefUtil.getPreferences("contact").getBoolean(userId + "_custom_layout", true);
    }

    public boolean isEmptyDataClearEnabled() {
        return AbTestSwitch.get("empty_data_clear", true);
    }

    public boolean isTabFallbackEnabled() {
        return AbTestSwitch.get("tab_fallback", true);
    }

    private static SharedPreferences prefs() {
        return PrefUtil.getPreferences("contact");
    }

    public long getCurrentUid(long def) {
        long uid = UserContext.getInstance().getCurrentUid();
        return isUidValid(uid) ? uid : def;
    }

    public boolean isUidValid(long uid) {
        return uid > 0;
    }

    public long getCurrentOrgId() {
        return getCurrentOrgId(0L);
    }

    /** The organization the user works in now (key "current_org_id"). */
    public long getCurrentOrgId(long def) {
        return prefs().getLong("current_org_id", def);
    }

    /** Makes the organization the one the user works in now. */
    public void setCurrentOrgId(long orgId) {
        prefs().edit().putLong("current_org_id", orgId).apply();
    }

    /**
     * The signed-in user's organizations: the ids stored under "org_ids" (comma-separated, as the
     * contacts server, which isn't rebuilt here, would give them), each with its stored name.
     */
    public List<OrgInfoObject> getOrgList() {
        List<OrgInfoObject> orgs = new ArrayList<>();
        for (String id : prefs().getString("org_ids", "").split(",")) {
            OrgInfoObject org = id.trim().isEmpty() ? null : getOrgInfo(Long.parseLong(id.trim()));
            if (org != null) {
                orgs.add(org);
            }
        }
        return orgs;
    }

    /** The organization's stored name (key "org_name_<id>"), or null when it is not known. */
    public OrgInfoObject getOrgInfo(long orgId) {
        String name = prefs().getString("org_name_" + orgId, null);
        if (name == null) {
            return null;
        }
        OrgInfoObject orgInfo = new OrgInfoObject();
        orgInfo.orgId = orgId;
        orgInfo.orgName = name;
        return orgInfo;
    }

    /** Whether the organization lets its members lay out the navigation bar (key "navigation_bar_editable_<id>"). */
    public boolean canEditNavigationBar(long orgId) {
        return prefs().getBoolean("navigation_bar_editable_" + orgId, true);
    }

    public boolean isPersonalSpace() {
        return prefs().getBoolean("personal_space", false);
    }

    public boolean isPersonalUser() {
        return prefs().getBoolean("personal_user", false);
    }

    public long getOrgIdOrDefault(long def) {
        long orgId = getCurrentOrgId();
        return orgId != 0L ? orgId : def;
    }

    /** 1 is the China region. */
    public int getServerRegion() {
        return prefs().getInt("server_region", 1);
    }

    public String getCorpId(long orgId) {
        return prefs().getString("corp_id_" + orgId, "");
    }

    public boolean isOrgNavigationEnabled() {
        return prefs().getBoolean("org_navigation", false);
    }

    /** Whether the current org's tab bar has six seats instead of five. */
    public boolean hasSixTabSeats() {
        return prefs().getBoolean("six_tab_seats", false);
    }

    public Fragment createStudentDiscoveryFragment() {
        return LightAppRuntimeReverseInterface.getInterfaceImpl().createHomeH5Fragment(null,
                prefs().getString("student_discovery_url", "https://student.host.example/discovery"), null);
    }

    public Fragment createStudentStudyFragment() {
        return LightAppRuntimeReverseInterface.getInterfaceImpl().createHomeH5Fragment(null,
                prefs().getString("student_study_url", "https://student.host.example/study"), null);
    }
}
