/*
 * Tests the settings page that chooses which actions the home "+" menu shows. setUp resets the tab
 * app service and signs user 7 in through "user_context". Rows are matched to menus by their tag,
 * and a row whose switch is disabled is a locked core action. homePlusMenu opens the real home
 * page's "+" popup and collects its titles, so each toggle is checked against what the home shows.
 * Tests cover row order, the tips text for each kind of space, storage per user and locked rows.
 */
package com.alibaba.android.rimet.biz.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.android.dingtalkui.grouplist.DtCommonListItemView;
import com.alibaba.android.dingtalkui.grouplist.DtGroupListView;
import com.alibaba.android.dingtalkui.popuplist.DtDropMenuAdapter;
import com.alibaba.android.rimet.biz.LaunchHomeActivity;
import com.alibaba.android.rimet.dkkhb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.HomeMenuItem;
import unnamed.HomeMoreMenuProvider;
import unnamed.OdysseyTabApp;
import unnamed.TabAppService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlusPanelSettingActivityTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Resets the service singleton so that menus built in an earlier test do not carry into
        // this one.
        TabAppService.getInstance().reset();
        context.getSharedPreferences("user_context", 0).edit().putLong("uid", 7).commit();
    }

    private static DtGroupListView list(PlusPanelSettingActivity activity) {
        return activity.findViewById(R.id.setting_plus_panel_list);
    }

    /**
     * Returns the first row whose switch is enabled when locked is false, or disabled when locked
     * is true, and null if none matches.
     */
    private static DtCommonListItemView row(PlusPanelSettingActivity activity, boolean locked) {
        DtGroupListView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            DtCommonListItemView row = (DtCommonListItemView) list.getChildAt(i);
            if (row.getSwitch().isEnabled() != locked) {
                return row;
            }
        }
        return null;
    }

    private static String title(DtCommonListItemView row) {
        // Takes child 2 of the item view as the title text view.
        return ((TextView) row.getChildAt(2)).getText().toString();
    }

    private static String tips(PlusPanelSettingActivity activity) {
        return ((TextView) activity.findViewById(R.id.setting_plus_panel_tips)).getText().toString();
    }

    @Test
    public void listsEachMenuWithTheTipsOfTheSpace() {
        PlusPanelSettingActivity activity = Robolectric.buildActivity(PlusPanelSettingActivity.class).setup().get();
        List<String> keys = new ArrayList<>();
        for (HomeMenuItem item : HomeMoreMenuProvider.getNonNewVersionGuideMenus()) {
            keys.add(item.getMenuKey());
        }
        DtGroupListView list = list(activity);
        assertTrue(list.getChildCount() > 1);
        // There is one row per non-guide menu, in the provider's order, each tagged with its menu
        // key.
        assertEquals(keys.size(), list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(keys.get(i), list.getChildAt(i).getTag());
        }
        // With no organization set, the default description is shown; the later setups switch it
        // to the organization text naming org 5, and then to the personal text once personal_user
        // is true, even with the organization still stored.
        assertEquals(context.getString(R.string.dt_quick_action_layout_settings_description), tips(activity));

        context.getSharedPreferences("contact", 0).edit().putLong("current_org_id", 5)
                .putString("org_name_5", "Acme").commit();
        activity = Robolectric.buildActivity(PlusPanelSettingActivity.class).setup().get();
        assertEquals(context.getString(R.string.dt_quick_action_layout_settings_description_organization, "Acme"), tips(activity));

        context.getSharedPreferences("contact", 0).edit().putBoolean("personal_user", true).commit();
        activity = Robolectric.buildActivity(PlusPanelSettingActivity.class).setup().get();
        assertEquals(context.getString(R.string.dt_quick_action_layout_settings_description_personal), tips(activity));
    }

    @Test
    public void toggleIsStoredPerUserAndSurvivesARestart() {
        PlusPanelSettingActivity activity = Robolectric.buildActivity(PlusPanelSettingActivity.class).setup().get();
        // The first unlocked row starts checked; turning it off removes its title from the home
        // menu and keeps the other titles in their order.
        DtCommonListItemView row = row(activity, false);
        String key = (String) row.getTag();
        assertTrue(row.getSwitch().isChecked());
        String title = title(row);
        List<String> all = homePlusMenu();
        assertTrue(all.contains(title));
        row.getSwitch().performClick();
        assertFalse(HomeMoreMenuProvider.isMenuShown(key));
        List<String> without = new ArrayList<>(all);
        without.remove(title);
        assertEquals(without, homePlusMenu());

        // A newly built page reads back the stored off state.
        activity = Robolectric.buildActivity(PlusPanelSettingActivity.class).setup().get();
        DtCommonListItemView again = (DtCommonListItemView) list(activity).findViewWithTag(key);
        assertFalse(again.getSwitch().isChecked());

        // For uid 8 the same key shows as on and the home menu is full, so each choice is stored
        // per user.
        context.getSharedPreferences("user_context", 0).edit().putLong("uid", 8).commit();
        activity = Robolectric.buildActivity(PlusPanelSettingActivity.class).setup().get();
        assertTrue(((DtCommonListItemView) list(activity).findViewWithTag(key)).getSwitch().isChecked());
        assertEquals(all, homePlusMenu());

        // Back on uid 7, the row from the earlier page is clicked on again, and the full menu
        // returns for that user.
        context.getSharedPreferences("user_context", 0).edit().putLong("uid", 7).commit();
        again.getSwitch().performClick();
        assertEquals(all, homePlusMenu());
    }

    /** The titles of the "+" menu that the home's "+" button opens. */
    private List<String> homePlusMenu() {
        // Marks the privacy policy as shown and asks for preload, then advances one second so the
        // home is set up before the "+" header is clicked; the popup is read from the tab app
        // found as "one".
        context.getSharedPreferences("privacy", 0).edit().putBoolean("shown_policy", true).commit();
        Intent intent = new Intent(context, LaunchHomeActivity.class).putExtra("preload", true);
        LaunchHomeActivity home = Robolectric.buildActivity(LaunchHomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.odyssey_header_plus).performClick();
        ListAdapter adapter = ((OdysseyTabApp) home.findApp("one")).moreMenuPopup.getListView().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((DtDropMenuAdapter.DropMenuItem) adapter.getItem(i)).title);
        }
        return titles;
    }

    @Test
    public void coreActionIsLockedWithItsToast() {
        PlusPanelSettingActivity activity = Robolectric.buildActivity(PlusPanelSettingActivity.class).setup().get();
        // A locked row is checked and its switch is not clickable; clicking the row leaves it
        // checked and shows a toast naming the action.
        DtCommonListItemView row = row(activity, true);
        assertNotNull(row);
        assertTrue(row.getSwitch().isChecked());
        assertFalse(row.getSwitch().isClickable());
        // No toast exists before the click, so the toast read afterwards comes from that click.
        assertNull(ShadowToast.getTextOfLatestToast());
        row.performClick();
        assertTrue(row.getSwitch().isChecked());
        assertEquals(context.getString(R.string.dt_quick_action_layout_settings_core_action_cannot_disable, title(row)),
                ShadowToast.getTextOfLatestToast());
    }
}
