/*
 * Robolectric tests for several services: push credentials by type, AlarmReporter's robot report
 * text and the cases where it sends nothing, user names read from contact preferences, and the
 * cellular-network reminder. Sent reports are read back per robot name from the IM interface's
 * native robot message sender. Network state is faked through the shadow ConnectivityManager, and
 * reminders are observed as toasts.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.base.NativeRobotMessageSender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static List<NativeRobotMessageSender.RobotMessage> sent(String name) {
        // Messages recorded under one robot name; the tests expect an empty list when nothing was
        // sent to it.
        return IMInterface.getInstance().getNativeRobotMessageSender().getMessages(name);
    }

    @Test
    public void pushCredentialsPerType() {
        // Type 2 has its own app id and type 16 its own secret, type 64 gets an empty id, and type
        // 3, with no secret of its own, gets the default secret.
        assertEquals("APP_ID_PLACEHOLDER_2", PushCredentials.getAppId(2));
        assertEquals("APP_SECRET_PLACEHOLDER_16", PushCredentials.getAppSecret(16));
        assertEquals("", PushCredentials.getAppId(64));
        assertEquals("APP_SECRET_PLACEHOLDER_DEFAULT", PushCredentials.getAppSecret(3));
    }

    @Test
    public void sendAlarmSendsTheReportToTheRobot() {
        // Stored first so the report's [uid] line reads 42.
        context().getSharedPreferences("user_context", Context.MODE_PRIVATE).edit().putLong("uid", 42L).commit();
        // A started activity, so the report's [page1] line names its class.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("code", "500");
        // LinkedHashMap keeps insertion order; the empty value is dropped, so the data block ends
        // with [code] 500 alone.
        params.put("empty", "");
        AlarmReporter.sendAlarm("alarm_robot", params);

        List<NativeRobotMessageSender.RobotMessage> messages = sent("alarm_robot");
        assertEquals(1, messages.size());
        String text = messages.get(0).text;
        assertTrue(text, text.startsWith("[ua] " + context().getPackageName() + "/1.0 "));
        assertTrue(text, text.contains("\n[uid] 42\n[buildId] PIS910586931132397568\n[time] "));
        assertTrue(text, text.contains("[page1] " + page.getClass().getName() + "\n"));
        // Each data entry sits on its own line under [data], indented eight spaces.
        assertTrue(text, text.endsWith("[data] \n        [code] 500\n"));
    }

    @Test
    public void alarmsThatAreNotSent() {
        Map<String, String> params = Collections.singletonMap("k", "v");
        // An empty robot name and null params are each enough to send nothing.
        AlarmReporter.sendAlarm("", params);
        AlarmReporter.sendAlarm("no_params", null);
        // The last argument is 0 here, unlike the 1 passed to the offline call, and nothing is
        // sent.
        AlarmReporter.sendAlarmForCurrentUser("never_sampled", params, 0);
        // With no active network the report below is dropped.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        AlarmReporter.sendAlarmReport("offline", 1L, params, 1);

        assertTrue(sent("").isEmpty());
        assertTrue(sent("no_params").isEmpty());
        assertTrue(sent("never_sampled").isEmpty());
        assertTrue(sent("offline").isEmpty());
    }

    @Test
    public void userNameComesFromTheContacts() {
        context().getSharedPreferences("contact", Context.MODE_PRIVATE).edit().putString("name_7", "Ann").commit();
        assertEquals("Ann", AlarmReporter.getUserNameById("7"));
        assertNull(AlarmReporter.getUserNameById("8"));
    }

    @Test
    public void cellularReminderShowsOncePerProcessInFront() {
        shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Takes the first network callback the app registered; next() throws if none was
        // registered.
        ConnectivityManager.NetworkCallback callback = shadowOf(connectivity()).getNetworkCallbacks().iterator().next();

        // No activity has been started yet, so the app is not in front and no toast appears.
        callback.onAvailable(ShadowNetwork.newInstance(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("not in front", ShadowToast.getLatestToast());

        // Starting an activity brings the app to the front, so the same callback now shows the
        // reminder.
        Robolectric.buildActivity(Activity.class).setup();
        callback.onAvailable(ShadowNetwork.newInstance(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context().getString(com.alibaba.android.rimet.dkkhb.R.string.dt_network_speed_remind_using_cellular),
                ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // Clearing the stored reminder state and the toasts leaves only the in-process record to
        // hold back a third toast.
        context().getSharedPreferences("cellular_reminder", Context.MODE_PRIVATE).edit().clear().commit();
        callback.onAvailable(ShadowNetwork.newInstance(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("once per process", ShadowToast.getLatestToast());
    }

    @Test
    public void cellularCheckerRemindsOnMobileOnceADay() {
        shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(CellularNetworkChecker.shouldRemind());
        // Marks the reminder done, so the next check on the same mobile network says no until the
        // cellular_reminder preferences are cleared.
        CellularNetworkChecker.onReminded();
        assertFalse(CellularNetworkChecker.shouldRemind());
        context().getSharedPreferences("cellular_reminder", Context.MODE_PRIVATE).edit().clear().commit();
        shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Even with the stored state cleared, Wi-Fi never calls for a reminder.
        assertFalse(CellularNetworkChecker.shouldRemind());
    }
}
