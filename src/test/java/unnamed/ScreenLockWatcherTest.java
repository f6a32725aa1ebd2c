/*
 * Robolectric tests of the screen-lock check run when an activity resumes. Login state is written
 * per uid into the "user_context" and "screen_lock" preferences, and the outcome is read from the
 * activities each page starts and from RimetDDContext's app-front flag and back time. A logged-out
 * home resume starts the login action, a splash page skips the check, and a stored, enabled
 * passcode starts the lock screen unless the app came back soon after being stopped. The last test
 * covers the empty-passcode snapshot kept in LocalPreferences and its expiry.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.dingtalk.userbase.AccountInterface;
import com.alibaba.android.rimet.RimetDDContext;
import com.alibaba.android.rimet.biz.home.activity.HomeActivity;
import com.alibaba.android.rimet.biz.home.guide.FernSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenLockWatcherTest {

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static RimetDDContext ddContext() {
        return AppContextHolder.getInstance().getDDContext();
    }

    /**
     * Stores the uid, then the passcode and switch under "<uid>_passcode" and "<uid>_enabled";
     * commit makes both visible before the next resume.
     */
    private static void login(long uid, String storedPasscode, boolean enabled) {
        context().getSharedPreferences("user_context", Context.MODE_PRIVATE).edit().putLong("uid", uid).commit();
        context().getSharedPreferences("screen_lock", Context.MODE_PRIVATE).edit()
                .putString(uid + "_passcode", storedPasscode).putBoolean(uid + "_enabled", enabled).commit();
    }

    /**
     * SHA-256 of "uid:plain" as 64 lowercase hex digits; %064x restores the leading zeros that
     * BigInteger drops, and uid 9 with an empty passcode hashes "9:".
     */
    private static String hash(long uid, String plain) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest((uid + ":" + plain).getBytes(StandardCharsets.UTF_8));
        return String.format("%064x", new BigInteger(1, digest));
    }

    /**
     * Drains the started-activity queue until an intent with the action appears, so skipped
     * intents are gone for later calls; returns null when none match.
     */
    private static Intent startedBy(Activity activity, String action) {
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * setup runs the full create-to-resume sequence, then the main looper advances 600 ms so that
     * delayed checks run.
     */
    private static Activity resume(Class<? extends Activity> page) {
        Activity activity = Robolectric.buildActivity(page).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }

    @Test
    public void loggedOutResumeLeadsToLogin() {
        Activity home = resume(HomeActivity.class);
        assertTrue(startedBy(home, AccountInterface.ACTION_LOGIN) != null);
    }

    @Test
    public void pagesBeforeLoginSkipTheCheck() {
        Activity guide = resume(FernSplashActivity.class);
        assertNull(startedBy(guide, AccountInterface.ACTION_LOGIN));
    }

    @Test
    public void noPasscodeLetsTheAppToTheFront() {
        // An empty stored passcode with the lock switched on still lets the app to the front
        // without a login.
        login(5L, "", true);
        Activity activity = resume(Activity.class);
        assertTrue(ddContext().isAppFront());
        assertNull(startedBy(activity, AccountInterface.ACTION_LOGIN));
    }

    @Test
    public void passcodeShowsTheLockScreenUnlessBackWithin30s() {
        login(5L, "stored-hash", true);
        // Only idle() is used here, so tasks already due run but nothing delayed does.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent lock = startedBy(first.get(), ScreenLockCallback.ACTION_SCREEN_LOCK);
        // The lock intent carries the stored passcode string unchanged as an extra.
        assertEquals("stored-hash", lock.getStringExtra("passcode"));
        assertFalse(ddContext().isAppFront());

        // Pause and stop record a back time; the next resume comes well under 30 seconds later, so
        // no lock is started and the app is at the front.
        first.pause().stop();
        assertTrue(ddContext().getBackTime() > 0);
        Activity again = resume(Activity.class);
        assertTrue(ddContext().isAppFront());
        assertNull(startedBy(again, ScreenLockCallback.ACTION_SCREEN_LOCK));
    }

    @Test
    public void lockSwitchedOffLetsTheAppToTheFront() {
        login(5L, "stored-hash", false);
        resume(Activity.class);
        assertTrue(ddContext().isAppFront());
    }

    @Test
    public void emptyPasscodeSnapshotIsSavedThenTrusted() throws Exception {
        // Both ab_test switches are on, so the check runs asynchronously; the loop idles the main
        // looper on each of up to 100 polls so that posted results get delivered.
        context().getSharedPreferences("ab_test", Context.MODE_PRIVATE).edit()
                .putBoolean("empty_passcode_snapshot", true).putBoolean("async_screen_lock_check", true).commit();
        login(9L, hash(9L, ""), true);
        resume(Activity.class);
        for (int i = 0; i < 100 && !ddContext().isAppFront(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ddContext().isAppFront());
        // The snapshot is stored as a fixed prefix, "_" and the hash of the empty passcode.
        assertEquals("PIS910586931132397568_" + hash(9L, ""),
                LocalPreferences.getString("empty_passcode_snapshot_for_launch", "", true));

        // The stored passcode changes, but the snapshot still holds the empty-passcode hash, so
        // only that hash hits.
        login(9L, "other", true);
        ScreenLockWatcher watcher = new ScreenLockWatcher();
        assertTrue(watcher.isEmptyPasscodeSnapshotHit(hash(9L, "")));
        assertFalse(watcher.isEmptyPasscodeSnapshotHit("other"));
        // Sets the snapshot time back 8 days (8 × 86,400,000 ms), past the 7-day window, so the
        // same hash no longer hits.
        LocalPreferences.putLong("empty_passcode_snapshot_time_for_launch", System.currentTimeMillis() - 8L * 86400000L, true);
        assertFalse("older than 7 days", watcher.isEmptyPasscodeSnapshotHit(hash(9L, "")));
    }
}
