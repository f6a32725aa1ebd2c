/*
 * Opens the navigation-bar settings page and checks how it lists and toggles the home tabs held by
 * TabAppService. The page puts one switch row per app under TextView group headers. The
 * description line changes with the org and personal-space values in the "contact" preferences.
 * Turning a switch hides or shows an app in the service, removes it from the seat data and stores
 * the change in "home_tab_config". A core tab cannot be switched off, and a page without edit
 * rights closes before building its list.
 */
package com.alibaba.android.rimet.biz;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkui.grouplist.DtCommonListItemView;
import com.alibaba.android.dingtalkui.grouplist.DtGroupListView;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unnamed.TabAppService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NavigationBarSettingActivityTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Clears hidden apps left by earlier tests; closingATabIsStoredAndSurvivesARestart changes
        // qwenwork, and other tests expect it shown.
        TabAppService.getInstance().reset();
    }

    private static NavigationBarSettingActivity open() {
        return Robolectric.buildActivity(NavigationBarSettingActivity.class).setup().get();
    }

    /**
     * Finds a row by its switch's content description, which holds the app title; returns null
     * when no row matches.
     */
    private static DtCommonListItemView row(NavigationBarSettingActivity activity, String title) {
        DtGroupListView groups = activity.findViewById(R.id.navigation_bar_setting_groups);
        for (int i = 0; i < groups.getChildCount(); i++) {
            View child = groups.getChildAt(i);
            if (child instanceof DtCommonListItemView
                    && title.equals(((DtCommonListItemView) child).getSwitch().getContentDescription())) {
                return (DtCommonListItemView) child;
            }
        }
        return null;
    }

    private static String description(NavigationBarSettingActivity activity) {
        return ((TextView) activity.findViewById(R.id.navigation_bar_setting_description)).getText().toString();
    }

    @Test
    public void listsTheTabsInTheirGroups() {
        NavigationBarSettingActivity activity = open();
        DtGroupListView groups = activity.findViewById(R.id.navigation_bar_setting_groups);
        List<String> texts = new ArrayList<>();
        int rows = 0;
        // Walks headers and rows in display order, so texts interleaves group titles with app
        // titles: communication header, then ONE, then the org-manage header.
        for (int i = 0; i < groups.getChildCount(); i++) {
            View child = groups.getChildAt(i);
            if (child instanceof DtCommonListItemView) {
                rows++;
                texts.add(String.valueOf(((DtCommonListItemView) child).getSwitch().getContentDescription()));
            } else if (child instanceof TextView) {
                texts.add(((TextView) child).getText().toString());
            }
        }
        List<IHomeTabApp> apps = TabAppService.getInstance().getApps();
        // Row count equals getApps(), every app the service holds, not only the apps seated in the
        // bar.
        assertEquals(apps.size(), rows);
        assertEquals(context.getString(R.string.dt_navigation_bar_group_communication), texts.get(0));
        assertEquals("ONE", texts.get(1));
        assertEquals(context.getString(R.string.dt_org_manage_backstage), texts.get(2));
        assertTrue(row(activity, "Qwen").getSwitch().isChecked());
        assertEquals(context.getString(R.string.dt_navigation_bar_layout_settings_description), description(activity));

        // With current org 5, the org name is read from the matching key "org_name_5", so "Acme"
        // fills the org description.
        context.getSharedPreferences("contact", 0).edit().putLong("current_org_id", 5)
                .putString("org_name_5", "Acme").commit();
        assertEquals(context.getString(R.string.dt_navigation_bar_layout_settings_description_org, "Acme"),
                description(open()));
        // The org values are still set, so personal space replaces the org text in the
        // description.
        context.getSharedPreferences("contact", 0).edit().putBoolean("personal_space", true).commit();
        assertEquals(context.getString(R.string.dt_navigation_bar_layout_settings_description_personal,
                context.getString(R.string.dt_personal_space_title)), description(open()));
    }

    @Test
    public void withoutEditRightsThePageCloses() {
        // The flag ends in 0 and is read with no current org id stored in this test.
        context.getSharedPreferences("contact", 0).edit().putBoolean("navigation_bar_editable_0", false).commit();
        NavigationBarSettingActivity activity = open();
        assertTrue(activity.isFinishing());
        // groupListView stays null, so the page finishes before its list is ever built.
        assertNull(activity.groupListView);
    }

    @Test
    public void closingATabIsStoredAndSurvivesARestart() {
        NavigationBarSettingActivity activity = open();
        row(activity, "Qwen").getSwitch().performClick();
        assertTrue(TabAppService.getInstance().isAppHidden("qwenwork"));
        // Hiding also takes the app out of the seat data that the home bar is built from.
        for (IHomeTabApp app : TabAppService.getInstance().getTabData().getSeatData().getApps()) {
            assertFalse("qwenwork".equals(app.getAppId()));
        }
        assertFalse(row(open(), "Qwen").getSwitch().isChecked());
        // The regex needs "hidden":true inside the same JSON object as qwenwork's appId, since
        // [^}]* cannot cross the object's closing brace.
        assertTrue(context.getSharedPreferences("home_tab_config", 0).getString("config", "")
                .matches(".*\"appId\":\"qwenwork\"[^}]*\"hidden\":true.*"));

        // A fresh page is used, so turning the switch back on works from the stored state.
        row(open(), "Qwen").getSwitch().performClick();
        assertFalse(TabAppService.getInstance().isAppHidden("qwenwork"));
    }

    @Test
    public void coreTabIsLockedWithItsToast() {
        DtCommonListItemView row = row(open(), "ONE");
        assertFalse(row.getSwitch().isEnabled());
        assertFalse(row.getSwitch().isClickable());
        // The click goes to the row, not the locked switch, and shows the toast with the app name.
        row.performClick();
        assertEquals(context.getString(R.string.dt_navigation_bar_core_app_entry_cannot_close, "ONE"),
                ShadowToast.getTextOfLatestToast());
        assertFalse(TabAppService.getInstance().isAppHidden("one"));
    }
}
