/*
 * Drives the start pages under Robolectric. It checks how LaunchHomeActivity chooses the privacy
 * page, the preload page, home or splash from stored consent, a present library file, splash data
 * and a "preload" extra. It covers the privacy dialog's agree button and PreloadActivity's fetch,
 * progress display, retries and forced-entry dialog. Tests set up state through SharedPreferences
 * and by creating the library file, then read the next started intent through the activity shadow.
 * Some tests swap the static DynamicSoRegister.soInfos, and it is put back after every test.
 */
package com.alibaba.android.rimet;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.rimet.biz.LaunchHomeActivity;
import com.alibaba.android.rimet.biz.SplashActivity;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.dynamicso.DynamicSoChecker;
import com.alibaba.android.rimet.dynamicso.DynamicSoRegister;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: launcher checks, privacy page, preload page. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read when the instance is constructed, before any test body swaps the table, so restore
     * always has the table as it was before that test.
     */
    private final DynamicSoRegister.SoInfo[] registered = DynamicSoRegister.soInfos;

    @After
    public void restore() {
        // soInfos is static, so without this the failing table set by failThreeTimes would carry
        // over into later tests run in the same JVM.
        DynamicSoRegister.soInfos = registered;
    }

    private void agreePrivacy() {
        // Writes the same consent flag that privacyAgreeStoresConsentAndPreloads expects the agree
        // button to store; commit makes it visible before the page is built.
        app.getSharedPreferences("privacy", 0).edit().putBoolean("shown_policy", true).commit();
    }

    private void fetchLibraries() throws Exception {
        // Creates an empty file at the path DynamicSoChecker gives for "rimet_native";
        // createNewFile returns false if the file already exists, and then the assertion fails.
        assertTrue(DynamicSoChecker.getSoFile(app, "rimet_native").createNewFile());
    }

    private static Intent next(Activity activity) {
        // Takes the next recorded started intent off the shadow's queue, so a second call returns
        // a later start, and null once none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> page) {
        // setup runs create, start, postCreate, resume and visible; the idle afterwards runs
        // whatever those steps posted to the main looper.
        T activity = Robolectric.buildActivity(page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the main looper until the fetch has ended. */
    private static void awaitLoad(PreloadActivity page) throws Exception {
        // Stops when the page finishes or its retry view shows, or after 200 rounds of 20 ms
        // (about 4 s), without asserting which of these happened.
        for (int i = 0; i < 200 && !page.isFinishing() && !page.retryTextView.isShown(); i++) {
            // Real time has to pass because the fetch runs on another thread; the idle that
            // follows delivers whatever that thread posted back.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Fails the fetch three times, retrying after each failure. */
    private static PreloadActivity failThreeTimes(boolean online) throws Exception {
        // With a library entry named "missing", every attempt ends with the retry view shown, as
        // the loop below asserts.
        DynamicSoRegister.soInfos = new DynamicSoRegister.SoInfo[]{null, new DynamicSoRegister.SoInfo("missing")};
        PreloadActivity page = Robolectric.buildActivity(PreloadActivity.class).setup().get();
        for (int attempt = 1; attempt <= 3; attempt++) {
            if (attempt > 1) {
                // Clicking retry starts a new attempt and resets the progress text to 0% at once,
                // before the looper runs.
                page.retryTextView.performClick();
                assertEquals("0%", page.progressTextView.getText().toString());
            }
            awaitLoad(page);
            assertTrue(page.retryTextView.isShown());
            assertFalse(page.progressTextView.isShown());
            // The forced-entry dialog appears only on the third failure and only when online:
            // attempts 1 and 2 expect no fragment, and attempt 3 expects exactly one online and
            // none offline.
            assertEquals(online && attempt == 3, page.getSupportFragmentManager().getFragments().size() == 1);
        }
        return page;
    }

    @Test
    public void firstStartAsksForPrivacy() {
        // With no consent stored, home opens the privacy page and finishes itself.
        LaunchHomeActivity home = start(LaunchHomeActivity.class);
        assertEquals(PrivacyPolicyActivity.class.getName(), next(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void agreedWithoutLibrariesPreloads() {
        agreePrivacy();
        // Consent is stored but no library file exists, so home sends the user to the preload
        // page.
        LaunchHomeActivity home = start(LaunchHomeActivity.class);
        assertEquals(PreloadActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void agreedWithLibrariesShowsHomeAndSplashWhenStored() throws Exception {
        agreePrivacy();
        fetchLibraries();
        // With this flag off and no "splash_data" stored, the first start must not open
        // SplashActivity; home also stays open.
        app.getSharedPreferences("app", 0).edit().putBoolean("pref_key_fern_guide_show", false).commit();
        LaunchHomeActivity home = start(LaunchHomeActivity.class);
        assertFalse(home.isFinishing());
        Intent guide = next(home);
        assertFalse(guide != null && SplashActivity.class.getName().equals(guide.getComponent().getClassName()));
        // Once splash data is stored, a second start of home opens SplashActivity.
        app.getSharedPreferences("splash", 0).edit().putString("splash_data", "{\"splashId\":\"s\"}").commit();
        home = start(LaunchHomeActivity.class);
        assertEquals(SplashActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void preloadFlagLetsHomeInWithoutLibraries() {
        agreePrivacy();
        // The "preload" extra, which the preload page sets when it forwards, keeps home open even
        // though no library file exists.
        Intent intent = new Intent(app, LaunchHomeActivity.class).putExtra("preload", true);
        LaunchHomeActivity home = Robolectric.buildActivity(LaunchHomeActivity.class, intent).setup().get();
        assertFalse(home.isFinishing());
    }

    @Test
    public void privacyAgreeStoresConsentAndPreloads() {
        PrivacyPolicyActivity page = start(PrivacyPolicyActivity.class);
        // The agree button belongs to the dialog the privacy page shows, so it is found through
        // the latest dialog rather than the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_privacy_agree).performClick();
        assertTrue(app.getSharedPreferences("privacy", 0).getBoolean("shown_policy", false));
        assertEquals(PreloadActivity.class.getName(), next(page).getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void privacyAgreeWithLibrariesForwardsToSourceAndEndsProcess() throws Exception {
        // When the libraries are already present, agreeing forwards to LaunchHomeActivity with
        // "agree" set instead of opening the preload page.
        fetchLibraries();
        PrivacyPolicyActivity page = start(PrivacyPolicyActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_privacy_agree).performClick();
        Intent forward = next(page);
        assertEquals(LaunchHomeActivity.class.getName(), forward.getComponent().getClassName());
        assertTrue(forward.getBooleanExtra("agree", false));
        // The process kill is posted with a delay: it has not happened right after the click, but
        // it has once the main looper advances 1 s.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void preloadFetchesLibrariesAndForwards() throws Exception {
        // With the real soInfos table the fetch succeeds, marks the libraries ready and forwards
        // to home with "preload" set.
        PreloadActivity page = Robolectric.buildActivity(PreloadActivity.class).setup().get();
        awaitLoad(page);
        assertTrue(DynamicSoChecker.isSoReady(app));
        Intent forward = next(page);
        assertEquals(LaunchHomeActivity.class.getName(), forward.getComponent().getClassName());
        assertTrue(forward.getBooleanExtra("preload", false));
    }

    @Test
    public void simulatedProgressRunsUntilRealProgressIsRescaledFromItsFirstValue() throws Exception {
        android.content.pm.PackageInfo gms = new android.content.pm.PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        PreloadActivity page;
        // holding the assets keeps the fetch from starting until the page is up
        synchronized (app.getAssets()) {
            page = Robolectric.buildActivity(PreloadActivity.class).setup().get();
            assertEquals("0%", page.progressTextView.getText().toString());
            assertEquals(app.getString(R.string.dt_preload_status_desc_loading), page.statusDescView.getText().toString());
            // Simulated progress shows 1% after 100 ms; a further 20000/99 ms, which integer
            // division makes 202 ms, brings the bar to 2.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals("1%", page.progressTextView.getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20000 / 99));
            assertEquals(2, page.progressBar.getProgress());
        }
        // The fetch is released once the lock is dropped; this waits up to about 4 s for the
        // libraries to be ready, then 100 ms more so its progress posts reach the main queue.
        for (int i = 0; i < 200 && !DynamicSoChecker.isSoReady(app); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        ProgressBar bar = page.progressBar;
        // runOneTask runs a single queued task, so the intermediate state can be checked; a full
        // idle would run every task at once. The first real value, 25, becomes startProgress and
        // the bar restarts at 0.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(25, page.startProgress);
        assertEquals(0, bar.getProgress());
        // The next task moves the bar and text to 33, the value after rescaling from the first
        // value of 25.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(33, bar.getProgress());
        assertEquals("33%", page.progressTextView.getText().toString());
    }

    @Test
    public void failuresOfferRetryAndTheThirdOffersForcedEntry() throws Exception {
        // After three online failures the status shows the other-error text, and the single
        // fragment is a dialog that cannot be cancelled.
        PreloadActivity page = failThreeTimes(true);
        assertEquals(app.getString(R.string.dt_preload_status_desc_other_error), page.statusDescView.getText().toString());
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().getFragments().get(0);
        assertFalse(dialog.isCancelable());
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(next(page).getBooleanExtra("preload", false));
        assertTrue(page.isFinishing());
    }

    @Test
    public void offlineFailuresShowNetworkErrorAndNoForcedEntry() throws Exception {
        // With a null active network the page shows the network-error text, and
        // failThreeTimes(false) checks that no dialog appears on the third failure.
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        PreloadActivity page = failThreeTimes(false);
        assertEquals(app.getString(R.string.dt_preload_status_desc_network_error), page.statusDescView.getText().toString());
    }

    @Test
    public void globalExclusiveLoginShowsThirdPartyLogo() {
        // The "global" channel type together with the exclusive-login flag makes the preload page
        // put the launch icon into its third-party logo view.
        app.getSharedPreferences("doraemon", 0).edit().putString("channel_type", "global").commit();
        app.getSharedPreferences("exclusive", 0).edit().putBoolean("exclusive_login", true).commit();
        PreloadActivity page = Robolectric.buildActivity(PreloadActivity.class).setup().get();
        android.widget.ImageView logo = page.findViewById(R.id.img_third_login_logo);
        // The shadow compares the resource id the drawable was created from, not its pixels.
        assertEquals(com.taobao.tao.log.R.drawable.desktop_launch_icon, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }
}
