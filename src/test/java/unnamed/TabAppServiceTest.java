/*
 * Tests TabAppService's stored tab config, its split of apps between the bar and "more", saving
 * edits through update and hiding apps, and AppTabManager's reordering, toggling and edit
 * callbacks. Each test resets the shared service, builds HomeActivity to create the tab apps and
 * looks them up by id. The shared listener appends "saved" or the failure code to results, so a
 * test reads the outcomes of several saves in order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.rimet.biz.home.activity.HomeActivity;
import com.alibaba.android.rimet.tab.edit.IFernTabEditCallback;
import com.alibaba.dingtalk.launcherbase.home.IHomeTabApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The app's tab data: the stored tab config, its edits and the org's seat split. */
@RunWith(RobolectricTestRunner.class)
public class TabAppServiceTest {
    /**
     * The service is a singleton shared by every test, which is why setUp resets it first.
     */
    private final TabAppService service = TabAppService.getInstance();
    private final List<String> results = new ArrayList<>();
    private List<IHomeTabApp> apps;

    @Before
    public void setUp() {
        // Resetting before createApps keeps hidden flags and order from an earlier test out of
        // this one.
        service.reset();
        Activity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        apps = service.createApps(activity);
    }

    /**
     * Throws an AssertionError carrying the id when no created app has it.
     */
    private IHomeTabApp app(String appId) {
        for (IHomeTabApp app : apps) {
            if (app.getAppId().equals(appId)) {
                return app;
            }
        }
        throw new AssertionError(appId);
    }

    private static List<String> ids(List<IHomeTabApp> apps) {
        List<String> ids = new ArrayList<>();
        for (IHomeTabApp app : apps) {
            ids.add(app.getAppId());
        }
        return ids;
    }

    /**
     * Success adds "saved" and failure adds the error code; progress is ignored.
     */
    private final ApiEventListener<Void> listener = new ApiEventListener<Void>() {
        @Override
        public void onDataReceived(Void data) {
            results.add("saved");
        }

        @Override
        public void onException(String code, String message) {
            results.add(code);
        }

        @Override
        public void onProgress(Object data, int progress) {
        }
    };

    @Test
    public void theDefaultConfigGivesTheRegisteredTabAppsSplitBySeat() {
        HomeTabAppData data = service.getTabData();
        assertEquals("home_tab_default", data.getTabId());
        // Five apps take the bar and two go to "more".
        assertEquals(Arrays.asList("one", "qwenwork", "tab2_todo", "discovery", "discover"), ids(data.getSeatData().getApps()));
        assertEquals(Arrays.asList("student_study", "student_discovery"), ids(data.getSeatData().getMoreSeatApps()));
        // The config lists every created app, whether seated on the bar or not.
        assertEquals(apps.size(), data.getConfig().getAppList().size());
    }

    @Test
    public void savingTheEditPanelSortsHidesAndMovesToMore() {
        int[] changes = {0};
        // The count lives in a one-element array because the lambda can't assign a local.
        service.addChangeListener(() -> changes[0]++);
        // Arguments are the tab id, the current bar apps, the apps to hide (discovery) and the new
        // bar order (tab2_todo, qwenwork).
        service.update("home_tab_default", service.getTabData().getSeatData().getApps(),
                Collections.singletonList(app("discovery")),
                Arrays.asList(app("tab2_todo"), app("qwenwork")), listener);
        assertEquals(Collections.singletonList("saved"), results);
        assertEquals(1, changes[0]);
        HomeTabAppData data = service.getTabData();
        // The bar becomes exactly the given list in order; discover drops to "more" and discovery
        // is hidden from both.
        assertEquals(Arrays.asList("tab2_todo", "qwenwork"), ids(data.getSeatData().getApps()));
        assertTrue(ids(data.getSeatData().getMoreSeatApps()).contains("discover"));
        assertFalse(ids(service.getTabApps()).contains("discovery"));
        assertTrue(service.isAppHidden("discovery"));
    }

    @Test
    public void savingFailsOnAStaleTabIdOrAnAppThatCantBeHidden() {
        // A wrong tab id fails with "tab_changed"; the second save fails with "not_closable"
        // because of "one", and qwenwork stays visible, so a failed save hides nothing.
        service.update("another", null, Collections.singletonList(app("qwenwork")), null, listener);
        service.update("home_tab_default", null, Arrays.asList(app("qwenwork"), app("one")), null, listener);
        assertEquals(Arrays.asList("tab_changed", "not_closable"), results);
        assertFalse(service.isAppHidden("qwenwork"));
    }

    @Test
    public void anAppThatCantBeClosedStaysOnTheBar() {
        // Returns false and changes nothing for an app that can't be closed.
        assertFalse(service.setAppHidden("one", true));
        assertFalse(service.isAppHidden("one"));
        String[] setting = new String[1];
        // The setting listener receives org id, key and value; hiding discover sends false, the
        // inverse of the hidden flag.
        AppTabManager.getInstance().addSettingChangeListener((orgId, key, value) -> setting[0] = key + "=" + value);
        assertTrue(service.setAppHidden("discover", true));
        assertEquals("discover=false", setting[0]);
        assertFalse(ids(service.getTabApps()).contains("discover"));
    }

    @Test
    public void theManagerSeatsTabAppsByOrderUpToTheBarAndEditsThem() {
        AppTabManager manager = AppTabManager.getInstance();
        List<String> events = new ArrayList<>();
        IFernTabEditCallback callback = new IFernTabEditCallback() {
            @Override
            public void onEnterEditStatus() {
                events.add("enter");
            }

            @Override
            public void onExitEditStatus() {
                events.add("exit");
            }

            @Override
            public void onTabStatusChange() {
                events.add("change");
            }
        };
        manager.addEditCallback(callback);
        // The order is reversed to show that the manager seats apps by their own order, not by
        // list position.
        List<IHomeTabApp> shuffled = new ArrayList<>(service.getTabApps());
        Collections.reverse(shuffled);
        manager.updateTabApps(0, shuffled);
        assertEquals(Arrays.asList("one", "qwenwork", "tab2_todo", "discovery", "discover"), ids(manager.getTabSeatApps()));
        // student_study can't be toggled on while all five seats are filled; after discover is
        // toggled off, it takes the last seat.
        assertFalse(manager.toggleApp("student_study"));
        assertTrue(manager.toggleApp("discover"));
        assertTrue(manager.toggleApp("student_study"));
        // This moves discovery to the front of the bar.
        manager.sortApp("discovery", false, "");
        manager.setEditStatus(true);
        // The update, the three toggles and the sort produce only three change events, and edit
        // mode adds one enter.
        assertEquals(Arrays.asList("change", "change", "change", "enter"), events);
        assertEquals(Arrays.asList("discovery", "one", "qwenwork", "tab2_todo", "student_study"),
                ids(service.getTabData().getSeatData().getApps()));
        // Removed so the shared manager doesn't keep this test's callback.
        manager.removeEditCallback(callback);
    }
}
