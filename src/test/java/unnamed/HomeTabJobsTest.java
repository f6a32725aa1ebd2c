/*
 * Starts the full home through `HomeActivity.createHome` and checks the jobs it does with its tab
 * apps: choosing the personal bar, showing a tab's header title, stepping back through a web tab's
 * history before leaving, and the org panel's org switch. Each test resets the `TabAppService`
 * singleton, stores any needed switches in preferences, builds the home with `home()`, and then
 * taps tab buttons found by their app id tag inside the home's tab bar.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.rimet.biz.home.activity.HomeActivity;
import com.alibaba.android.rimet.biz.home.v2.tabapp.discovery.DiscoveryFragment;
import com.alibaba.android.rimet.dkkhb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home's jobs with its tab apps: the personal bar, a web tab's title and back, the org panel. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabJobsTest {
    /**
     * The singleton outlives each test, so it is reset before the activity that fills it is built.
     */
    @Before
    public void setUp() {
        TabAppService.getInstance().reset();
    }

    private static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.createHome();
        // Runs every pending main-looper task, so tabs, fragments and the first selected app exist
        // before the test looks at them.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static void tap(HomeActivity home, String appId) {
        home.findViewById(R.id.home_tab_bar).findViewWithTag(appId).performClick();
    }

    private static WebView page(HomeActivity home, String appId) {
        // The tab must have been shown first, so that its fragment exists and its view is the
        // `WebView` this cast expects.
        return (WebView) ((HomeTabApp) home.findApp(appId)).fragmentRef.get().getView();
    }

    @Test
    public void thePersonalSpaceBarShowsThePersonalTabsAndATapShowsOnesContent() {
        // With the personal space switch stored, the home picks the personal bar; it shows two
        // tabs, starts on "personal_im", and a tap puts a `DiscoveryFragment` into the content
        // slot.
        PrefUtil.getPreferences("contact").edit().putBoolean("personal_space", true).commit();
        HomeActivity home = home();
        assertTrue(home.mHomeTab instanceof PersonalTabBar);
        assertEquals(2, ((ViewGroup) home.mHomeTab.getView()).getChildCount());
        assertEquals("personal_im", home.mCurrentApp.getAppId());
        tap(home, "personal_discover");
        assertEquals("personal_discover", home.mCurrentApp.getAppId());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_content) instanceof DiscoveryFragment);
    }

    @Test
    public void theTodoTabsHeaderShowsItsTitle() {
        HomeActivity home = home();
        tap(home, "tab2_todo");
        TextView header = (TextView) ((ViewGroup) home.findViewById(R.id.home_header)).getChildAt(0);
        assertEquals("Todo", header.getText().toString());
    }

    @Test
    public void backReturnsToTheWebTabsFirstPageBeforeLeaving() {
        HomeActivity home = home();
        tap(home, "tab2_todo");
        WebView page = page(home, "tab2_todo");
        String first = page.getUrl();
        // Pushes the first page and then a detail page, so the history has a step to go back to.
        // The first back must land on the first page and keep the home; only the next back
        // finishes it.
        shadowOf(page).pushEntryToHistory(first);
        shadowOf(page).pushEntryToHistory("https://n.apphost.example/app/todo/detail.html");
        home.onBackPressed();
        assertEquals(first, page.getUrl());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theOrgPanelListsTheStoredOrgsAndAPickSwitchesTheOrgAndRefreshesTheTabs() {
        // Two orgs are stored with ids 5 and 6, each with a name, a corp id for 6, and 5 as the
        // current org.
        PrefUtil.getPreferences("contact").edit().putString("org_ids", "5,6").putString("org_name_5", "Acme")
                .putString("org_name_6", "Beta").putString("corp_id_6", "corp6").putLong("current_org_id", 5).commit();
        HomeActivity home = home();
        // "qwenwork" is opened to create its web page and then left for "one", so the later check
        // shows that a tab not in front is reloaded too.
        tap(home, "qwenwork");
        WebView qwenPage = page(home, "qwenwork");
        tap(home, "one");
        home.findViewById(R.id.odyssey_header_avatar).performClick();
        ViewGroup dragContainer = home.findViewById(R.id.drag_container);
        // The panel is taken as the last child of the drag container, where opening it from the
        // avatar puts it.
        OrgPanelWithDragContainer panel = (OrgPanelWithDragContainer) dragContainer.getChildAt(dragContainer.getChildCount() - 1);
        assertEquals(2, panel.orgList.getChildCount());
        assertEquals("Acme", ((TextView) panel.orgList.getChildAt(0)).getText().toString());
        View beta = panel.orgList.getChildAt(1);
        assertEquals("Beta", ((TextView) beta).getText().toString());
        // Picking the second org must set org 6 as current, remove the panel from its parent, and
        // reload the qwenwork page with corpId=corp6 in its URL.
        beta.performClick();
        assertEquals(6, ContactInterface.getInstance().getCurrentOrgId());
        assertNull(panel.getParent());
        String url = shadowOf(qwenPage).getLastLoadedUrl();
        assertTrue(url, url.contains("corpId=corp6"));
    }
}
