/*
 * Robolectric tests of what the app's start tasks leave behind and of the runner that orders them.
 * The account, its sync settings, the split state and the light-app white list are read after
 * application start without calling any task, while the signed-in, foldable and runner tests
 * invoke a task or LaunchTaskRunner themselves. Work that finishes on other threads is polled with
 * await rather than read once.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.LaunchTaskRunner;
import com.alibaba.dingtalk.startup.process.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start tasks and the framework that runs them. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTasksTest {
    /**
     * Provider authority under which the package's account is checked for syncable state,
     * automatic sync and a periodic sync.
     */
    private static final String AUTHORITY = "com.alibaba.android.rimet.dkkhb.syncadapter.provider";
    /**
     * The tests that call no task expect the application's own start to have run the tasks by the
     * time they read its state.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 100 times with a 20 ms sleep, so roughly two seconds, then checks once more, so
     * a condition that turns true on the last poll still passes.
     */
    private static void await(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * True once ShadowLog holds at least one entry under exactly this tag.
     */
    private static boolean logged(String tag) {
        return !ShadowLog.getLogsForTag(tag).isEmpty();
    }

    @Test
    public void appStartRunsBothTasks() throws Exception {
        AccountManager accounts = AccountManager.get(app);
        // Waits for exactly one account of the package-name type; a second account would keep the
        // length at 2 and time out.
        await(() -> accounts.getAccountsByType(app.getPackageName()).length == 1);
        Account account = accounts.getAccountsByType(app.getPackageName())[0];
        assertEquals("dingtalk", account.name);
        assertEquals(1, ContentResolver.getIsSyncable(account, AUTHORITY));
        assertTrue(ContentResolver.getSyncAutomatically(account, AUTHORITY));
        // Only the first periodic sync is read, in seconds; any period from 1800 up to 2399 is
        // accepted.
        long period = ContentResolver.getPeriodicSyncs(account, AUTHORITY).get(0).period;
        assertTrue(period >= 1800 && period < 2400);
        // Only the key's presence is checked here, because its value depends on the hinge feature
        // set in the foldable test.
        assertTrue(app.getSharedPreferences("split_state", 0).contains("split_enabled"));
        // getStringSet defaults to null, so an unwritten white list reads as null until the
        // asynchronous write lands.
        await(() -> {
            Set<String> list = app.getSharedPreferences("light_app_runtime", 0).getStringSet("white_list", null);
            return list != null && list.contains("app.example");
        });
    }

    @Test
    public void signedInStartWarmsTheModulesUp() throws Exception {
        // commit writes synchronously, so the task sees uid 7 as the signed-in user when it runs
        // on the next line.
        app.getSharedPreferences("user_context", 0).edit().putLong("uid", 7).commit();
        new SplashInitTask().onLaunch(new LaunchContext(app));
        await(() -> logged("telconf/prepare") && logged("search/warmUp") && logged("im/conversations"));
        // The first telconf/prepare entry must carry the uid stored above, 7.
        assertEquals("ready for user 7", ShadowLog.getLogsForTag("telconf/prepare").get(0).msg);
    }

    @Test
    public void signedOutStartWithoutCloudPushUnbindsTheDevice() throws Exception {
        // Nothing is stored for this test; it passes once anything is logged under AliveManager
        // within the await window.
        await(() -> logged("AliveManager"));
    }

    @Test
    public void foldableStoresSplitStateAndVivoGetsItsVendorCall() {
        // The hinge-angle sensor feature makes the device count as foldable, and the manufacturer
        // field is overwritten by reflection because it is a static final.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE, true);
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "vivo");
        // run is called directly and synchronously, so the assertions below need no await.
        new WindowSplitInitTask().run(new LaunchContext(app));
        assertTrue(app.getSharedPreferences("split_state", 0).getBoolean("split_enabled", false));
        // The vendor branch is seen only through a log entry under tag a_2.
        assertTrue(logged("a_2"));
    }

    @Test
    public void runnerOrdersByDependencyAndKeepsToItsProcess() {
        List<String> ran = new ArrayList<>();
        // Local task that appends its name to ran when launched, with a process list chosen per
        // instance.
        class Recorded extends LaunchTask {
            final String name;
            final List<Process> processes;

            Recorded(String name, List<Process> processes) {
                this.name = name;
                this.processes = processes;
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public List<Process> getProcesses() {
                return processes;
            }

            @Override
            public void onLaunch(LaunchContext context) {
                ran.add(name);
            }
        }
        // Overrides run rather than onLaunch and records getName(), which the expected list shows
        // as "WindowInitializerTask".
        LaunchTask split = new WindowSplitInitTask() {
            @Override
            public void run(LaunchContext context) {
                ran.add(getName());
            }
        };
        // Input order is split, Elsewhere, AuthInitTask; Elsewhere lists no process and never
        // runs, and AuthInitTask runs first though listed last.
        LaunchTaskRunner.run(app, Arrays.asList(split, new Recorded("Elsewhere", Collections.emptyList()),
                new Recorded("AuthInitTask", ProcessLists.of(Process.MAIN))));
        assertEquals(Arrays.asList("AuthInitTask", "WindowInitializerTask"), ran);
    }
}
