/*
 * Drives the home activity under Robolectric to check the "more" sheet's edit mode. Each test
 * stores a one-group tab config in shared preferences, starts LaunchHomeActivity, opens the sheet
 * from the seat bar's more button, then reads the sheet's cell names and the bar's seat tags. The
 * edit test clicks, long-clicks and feeds drag events straight to the sheet's drag listener,
 * confirms with done, restarts on the stored config and finally resets. TabAppService caches the
 * config, so it is cleared by reflection before every start and after every test, forcing each
 * launch to read the preferences again.
 */
package com.alibaba.android.rimet.tab.widgetv2.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.rimet.biz.LaunchHomeActivity;
import com.alibaba.android.rimet.dkkhb.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.FernHomeAppTab;
import unnamed.TabAppService;

/** The "more" sheet's edit mode from the home, with a tab config of one group. */
@RunWith(RobolectricTestRunner.class)
public class HomeMoreSheetEditTest {
    /**
     * Pairs of app id and plugin name stem; oneGroup takes the first count rows in this order, so
     * a row's index plus one becomes its "order", and a count above seven runs past the array.
     */
    private static final String[][] APPS = {{"one", "odyssey"}, {"qwenwork", "qwenwork"}, {"tab2_todo", "todo"},
            {"discovery", "discovery"}, {"discover", "discover"}, {"student_study", "studentStudy"},
            {"student_discovery", "studentDiscovery"}};
    /**
     * Tag of the bar's last seat, which every asserted bar list ends with after the app seats.
     */
    private static final String MORE = "edit_mock_more_seat_app_id";
    private ActivityController<LaunchHomeActivity> controller;
    private LaunchHomeActivity home;
    private HomeMoreBottomSheet sheet;

    @After
    public void tearDown() throws Exception {
        // Walks the last activity built by start through pause, stop and destroy so it does not
        // carry into the next test.
        controller.pause().stop().destroy();
        forgetConfig();
    }

    /** Drops the config that the app read, as a new process would. */
    private static void forgetConfig() throws Exception {
        // getDeclaredField reaches the private field by name, so renaming it makes this throw
        // NoSuchFieldException and fails every test here.
        Field cached = TabAppService.class.getDeclaredField("config");
        cached.setAccessible(true);
        cached.set(TabAppService.getInstance(), null);
    }

    /** Stores the config (null keeps the stored one) and starts the app afresh. */
    private void start(String config) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, unlike apply(), so the activity built below already sees
        // this value and the config.
        app.getSharedPreferences("privacy", 0).edit().putBoolean("shown_policy", true).commit();
        if (config != null) {
            app.getSharedPreferences("home_tab_config", 0).edit().putString("config", config).commit();
        }
        // A second start in one test must tear down the running activity before a new one is
        // built.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Cleared after the preferences are written, so the new activity reads what was just
        // stored or kept rather than the previous in-memory config.
        forgetConfig();
        Intent intent = new Intent(app, LaunchHomeActivity.class).putExtra("preload", true);
        // setup() takes the activity through create, start, resume and visible before returning.
        controller = Robolectric.buildActivity(LaunchHomeActivity.class, intent).setup();
        idle();
        home = controller.get();
        // The cast fails with ClassCastException if the home tab is not a FernHomeAppTab.
        sheet = ((FernHomeAppTab) home.mHomeTab).moreSheet;
        // The sheet opens from this click; the idle after it lets posted layout and animation work
        // finish before any cell is read.
        home.mSeatView.getMoreAppButton().performClick();
        idle();
    }

    /**
     * Builds the config JSON; oneGroup(2) gives
     * {"tabId":"home_tab_default","apps":[{"appId":"one","plugin":"home_odyssey_tabApp","order":1},{"appId":"qwenwork","plugin":"home_qwenwork_tabApp","order":2}]}.
     */
    private static String oneGroup(int count) {
        StringBuilder json = new StringBuilder("{\"tabId\":\"home_tab_default\",\"apps\":[");
        for (int i = 0; i < count; i++) {
            json.append(i > 0 ? "," : "").append(String.format("{\"appId\":\"%s\",\"plugin\":\"home_%s_tabApp\","
                    + "\"order\":%d}", APPS[i][0], APPS[i][1], i + 1));
        }
        return json.append("]}").toString();
    }

    private static void idle() {
        // Advances the paused main looper by one second, running delayed tasks and animation
        // frames due in that span, not only those already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private List<String> bar() {
        List<String> ids = new ArrayList<>();
        // String.valueOf turns a child with no tag into "null" instead of throwing.
        for (int i = 0; i < home.mSeatView.getChildCount(); i++) {
            ids.add(String.valueOf(home.mSeatView.getChildAt(i).getTag()));
        }
        return ids;
    }

    private List<String> sheetNames() {
        List<String> names = new ArrayList<>();
        RecyclerView.LayoutManager list = sheet.appsRecyclerView.getLayoutManager();
        for (int i = 0; i < sheet.appsRecyclerView.getAdapter().getItemCount(); i++) {
            // findViewByPosition gives null for items not laid out, so the list can be shorter
            // than the adapter's count; the linear test relies on all six being laid out.
            View cell = list.findViewByPosition(i);
            TextView name = cell != null ? cell.findViewById(R.id.app_name) : null;
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private View cell(String name) {
        // Only attached children are searched, and two cells both read "Discovery", so that name
        // returns whichever comes first on screen.
        for (int i = 0; i < sheet.appsRecyclerView.getChildCount(); i++) {
            View cell = sheet.appsRecyclerView.getChildAt(i);
            if (name.contentEquals(((TextView) cell.findViewById(R.id.app_name)).getText())) {
                return cell;
            }
        }
        throw new AssertionError(name);
    }

    private void drag(int action, View onto, String appId) {
        // The point lies two pixels inside the target cell's top-right corner, and the event's
        // local state is the app found by id, as a real drag started on that app would carry.
        sheet.singleGroupAdapter.dragListener.onDrag(sheet.appsRecyclerView, DragEvent.obtain(action, onto.getRight() - 2,
                onto.getTop() + 2, 0, 0, 0, home.findApp(appId), null, null, null, null, true));
    }

    @Test
    public void appsMovedOrDraggedWhileEditingStayOnTheBarOrInTheSheetAfterARestart() throws Exception {
        start(oneGroup(7));
        // "discover" keeps its own order (12), so it comes last
        assertEquals(Arrays.asList("New world", "Discovery", "ONE", "Qwen", "Todo", "Discovery", "Study"), sheetNames());
        // Enters edit mode; the cell clicks below now edit the bar instead of opening apps.
        home.findViewById(R.id.home_fern_grid_more_edit).performClick();
        // Taken before the click, since qwenwork leaves the bar once Qwen is tapped in edit mode.
        View qwenSeat = home.mSeatView.findViewWithTag("qwenwork");
        cell("Qwen").performClick();
        idle();
        // a removed seat that still shook would be drawn on the bar
        assertNull(qwenSeat.getAnimation());
        // The long click starts the drag; location, drop and ended then arrive in the order a real
        // drag delivers them, ending with Qwen placed right after "New world".
        cell("Qwen").performLongClick();
        drag(DragEvent.ACTION_DRAG_LOCATION, cell("New world"), "qwenwork");
        drag(DragEvent.ACTION_DROP, cell("New world"), "qwenwork");
        drag(DragEvent.ACTION_DRAG_ENDED, cell("New world"), "qwenwork");
        idle();
        // Done saves the edits; the restart below checks the same lists to show they were stored
        // and not only drawn.
        home.findViewById(R.id.home_fern_grid_more_edit_done).performClick();
        idle();
        List<String> edited = Arrays.asList("New world", "Qwen", "Discovery", "ONE", "Todo", "Discovery", "Study");
        assertEquals(edited, sheetNames());
        assertEquals(Arrays.asList("one", "tab2_todo", "discovery", "student_study", MORE), bar());

        // Null keeps the stored config, so only the saved edits can explain the unchanged lists.
        start(null);
        assertEquals(edited, sheetNames());
        assertEquals(Arrays.asList("one", "tab2_todo", "discovery", "student_study", MORE), bar());

        home.findViewById(R.id.home_fern_grid_more_edit).performClick();
        // Reset puts qwenwork and discover back on the bar and changes the sheet order again.
        home.findViewById(R.id.home_fern_grid_more_edit_reset).performClick();
        idle();
        assertEquals(Arrays.asList("one", "qwenwork", "tab2_todo", "discovery", "discover", MORE), bar());
        assertEquals(Arrays.asList("Study", "New world", "ONE", "Qwen", "Todo", "Discovery", "Discovery"), sheetNames());
    }

    @Test
    public void theLinearEditListShowsTheBarAndMoreApps() throws Exception {
        // With this switch off the sheet opens the linear edit list, reached through
        // home_fern_more_edit rather than the grid's edit button.
        RuntimeEnvironment.getApplication().getSharedPreferences("ab_test", 0).edit()
                .putBoolean("single_group_grid", false).commit();
        start(oneGroup(6));
        home.findViewById(R.id.home_fern_more_edit).performClick();
        idle();
        assertEquals(6, sheetNames().size());
        // No further downward scroll means all six cells fit in the list at once.
        assertFalse(sheet.appsRecyclerView.canScrollVertically(1));
    }
}
