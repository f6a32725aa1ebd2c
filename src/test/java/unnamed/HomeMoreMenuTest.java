/*
 * Tests the home plus drop-down menu and the provider and sorter behind it: which entries appear
 * and in what order, what each row starts when clicked, how switches in the ab_test,
 * home_plus_config and app preferences change the list, and how shown flags are kept per signed-in
 * user. Preferences are written through store before the manager or provider is asked for its
 * menus. The first test gets its manager from MainModuleInterface, while the second constructs
 * HomeMoreMenuManager directly.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.alibaba.android.dingtalkui.popuplist.DtDropMenuAdapter;
import com.alibaba.android.rimet.config.home.HomePlusConfig;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.launcherbase.home.IHomeMoreMenuManger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeMoreMenuTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A Long is stored with putLong; any other value is cast to Boolean, so passing another type
     * throws ClassCastException.
     */
    private static void store(String file, String key, Object value) {
        android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value).commit();
        } else {
            editor.putBoolean(key, (Boolean) value).commit();
        }
    }

    private static List<String> titles(DtDropMenuAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(adapter.getItem(i).title);
        }
        return titles;
    }

    private static List<String> titles(List<HomeMenuItem> items) {
        List<String> titles = new ArrayList<>();
        for (HomeMenuItem item : items) {
            titles.add(item.getMenuObject().title);
        }
        return titles;
    }

    @Test
    public void plusMenuShowsTheVisibleEntriesPinnedFirstAndEachRowOpensItsPage() {
        IHomeMoreMenuManger manager = MainModuleInterface.getInterfaceImpl().createHomeMoreMenuManager(activity);
        // In the default menu "Record AI Minutes" comes first, ahead of the provider's own order
        // checked in the last test.
        DtDropMenuAdapter adapter = manager.getMoreMenuAdaptorForOne();
        assertEquals(Arrays.asList("Record AI Minutes", "Scan QR Code", "Cast Screen", "Watermark Camera",
                "Start Meeting", "New Event", "Write Mail", "Create Team"), titles(adapter));
        // The entry at index 1, "Scan QR Code", carries its own icon text.
        assertEquals("◈", adapter.getItem(1).iconText.toString());

        FrameLayout parent = new FrameLayout(activity);
        List<String> opened = new ArrayList<>();
        // Clicks every row with a freshly built view and takes the intent it started; a row that
        // starts nothing leaves null and fails with a NullPointerException.
        for (int i = 0; i < adapter.getCount(); i++) {
            manager.onClickItem(i, adapter.getView(i, null, parent));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            opened.add(intent.getAction() + " " + intent.getDataString());
        }
        String view = Intent.ACTION_VIEW + " dingtalk://dingtalkclient/";
        assertEquals(Arrays.asList(view + "page/flash_minutes_record?bizType=5&from=home_plus", view + "page/scan",
                view + "page/projection", view + "action/open_watermark_camera?waterMarkSource=im_page_plus",
                view + "page/conference", view + "page/create_schedule", view + "page/mail_compose",
                view + "page/create_org"), opened);
        // One of the starts was made for a result, with request code 655.
        assertEquals(655, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        manager.onPopUpDismiss();
    }

    @Test
    public void plusMenuFollowsTheSwitchesAndThePlusConfig() {
        // New menu style on, the create-org entry off in the plus config, and full features and
        // menu ordering off together cut the menu to four entries.
        store("ab_test", "new_plus_menu_style", true);
        store("home_plus_config", HomePlusConfig.EntryType.CREATE_ORG.name(), false);
        store("app", "global_full_feature_enabled", false);
        store("app", "more_menu_order_enabled", false);
        DtDropMenuAdapter adapter = new HomeMoreMenuManager(activity).getMoreMenuAdaptorForOne();
        // In the new style the scan entry is titled "Scan" and leads the list.
        assertEquals(Arrays.asList("Scan", "Record AI Minutes", "Cast Screen", "Watermark Camera"), titles(adapter));
        assertEquals("▣", adapter.getItem(0).iconText.toString());
    }

    @Test
    public void providerSortsInPlaceAndKeepsShownFlagsPerUser() {
        List<HomeMenuItem> available = HomeMoreMenuProvider.getAvailableMenus();
        // The provider's order has no pinned entry, so "Scan QR Code" comes first here.
        assertEquals(Arrays.asList("Scan QR Code", "Start Meeting", "Record AI Minutes", "Cast Screen",
                "Watermark Camera", "New Event", "Write Mail", "Create Team"), titles(available));
        assertEquals(titles(available), titles(HomeMoreMenuProvider.getNonNewVersionGuideMenus()));
        List<HomeMenuItem> reversed = new ArrayList<>(available);
        Collections.reverse(reversed);
        // sort returns the list it was given, reordered in place, and reversing first shows it
        // restores the provider order.
        assertSame(reversed, MenuSorter.sort(reversed));
        assertEquals(titles(available), titles(reversed));

        HomeMenuItem scan = available.get(0);
        HomeMenuItem org = available.get(7);
        assertTrue(HomeMoreMenuProvider.isQuickEntry(scan));
        assertFalse(HomeMoreMenuProvider.isQuickEntry(org));
        assertEquals("home_more_create_org", org.getKey());
        assertEquals(org.getKey(), org.getMenuKey());

        // With no uid stored, hiding has no effect and the entry still reads as shown.
        HomeMoreMenuProvider.setMenuShown(org.getMenuKey(), false, null);
        assertTrue("no user signed in: shown", HomeMoreMenuProvider.isMenuShown(org.getKey()));
        // Once uid 7 is stored, the hidden flags for create-org and scan are kept under that user.
        store("user_context", "uid", 7L);
        HomeMoreMenuProvider.setMenuShown(org.getMenuKey(), false, null);
        HomeMoreMenuProvider.setMenuShown(scan.getMenuKey(), false, null);
        assertFalse(HomeMoreMenuProvider.isMenuShown(org.getKey()));
        List<String> more = titles(HomeMoreMenuProvider.getMoreMenus());
        // Scan still appears among the more menus although its flag was set to false, while Create
        // Team does not.
        assertTrue(more.contains("Scan QR Code"));
        assertFalse(more.contains("Create Team"));
        // Under uid 8 no flag was set, so create-org reads as shown again.
        store("user_context", "uid", 8L);
        assertTrue(HomeMoreMenuProvider.isMenuShown(org.getKey()));
    }
}
