/*
 * Checks login and screen lock each time an activity resumes. onActivityResumed reads the
 * activity's manifest meta-data once the shared context reports creation done and passes it to
 * checkLoginOnResume. That method schedules a login redirect when logged out; for an app whose
 * back time falls outside a 30-second window it queries the stored lock info and runs
 * verifyScreenLock inline or on a worker thread. verifyScreenLock either marks the app front or
 * requests the lock screen, and a timestamped passcode key in LocalPreferences lets a match be
 * reused for seven days. Every method first offers its call to a registered ISurgeon dispatcher.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.LoginUserManager;
import com.alibaba.android.rimet.RimetDDContext;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.auth.AuthService;

/**
 * Holds no per-instance state; every decision reads the shared context, LocalPreferences or
 * switches at call time.
 */
public class ScreenLockWatcher implements Application.ActivityLifecycleCallbacks {
    private static transient ISurgeon $surgeonFlag;

    public ScreenLockWatcher() {
    }

    /**
     * Runs verifyScreenLock on the THREAD artifact's pool when one exists; without it the check
     * runs inline on the caller's thread, so callers cannot count on it leaving the calling
     * thread.
     */
    public final void verifyScreenLockAsync(final Activity activity, final String passcode, final boolean enabled) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1917860412")) {
            iSurgeon.surgeon$dispatch("1917860412", new Object[]{this, activity, passcode, enabled});
            return;
        }
        com.alibaba.doraemon.threadpool.Thread thread = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        if (thread == null) {
            verifyScreenLock(activity, passcode, enabled);
            return;
        }
        thread.start(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1245786364")) {
                    iSurgeon.surgeon$dispatch("1245786364", new Object[]{this});
                    return;
                }
                // The access helper only forwards to verifyScreenLock on the outer instance.
                ScreenLockWatcher.accessVerifyScreenLock(ScreenLockWatcher.this, activity, passcode, enabled);
            }
        });
    }

    /**
     * Decision order: a valid snapshot for this passcode ends the check first; otherwise
     * PasscodeChecker.matches with the current uid decides. A non-match requests the lock screen
     * through ScreenLockCallback; a match stores a snapshot when the switch is on and marks the
     * app front. Any exception also ends in setAppFront with no lock screen requested.
     */
    public final void verifyScreenLock(Activity activity, String passcode, boolean enabled) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1507131845")) {
            iSurgeon.surgeon$dispatch("-1507131845", new Object[]{this, activity, passcode, enabled});
            return;
        }
        try {
            // Read once so the same switch value governs both the snapshot lookup and the save
            // further down.
            boolean snapshotEnabled = AbTestSwitch.isEmptyPasscodeSnapshotEnabled();
            if (snapshotEnabled && isEmptyPasscodeSnapshotHit(passcode)) {
                AppLogger.log("pwd", "ScreenLockWatcher", "empty passcode snapshot hit");
                setAppFront();
                return;
            }
            if (!PasscodeChecker.matches(passcode, "", getCurrentUid())) {
                ScreenLockService.getInstance().getScreenLock(new ScreenLockCallback(this, enabled, activity, passcode));
            } else {
                if (snapshotEnabled) {
                    // After this save, the next check with the same passcode within seven days
                    // takes the early return above.
                    saveEmptyPasscodeSnapshot(passcode);
                }
                setAppFront();
            }
        } catch (Exception e) {
            setAppFront();
        }
    }

    /**
     * True only for a non-empty passcode whose rebuilt key equals the stored one, with a valid
     * save time; an empty passcode never hits.
     */
    public final boolean isEmptyPasscodeSnapshotHit(String passcode) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1517709234")) {
            return (Boolean) iSurgeon.surgeon$dispatch("1517709234", new Object[]{this, passcode});
        }
        if (TextUtils.isEmpty(passcode)) {
            return false;
        }
        long now = System.currentTimeMillis();
        long savedTime = LocalPreferences.getLong("empty_passcode_snapshot_time_for_launch", 0L, true);
        // the snapshot is only trusted for seven days
        if (savedTime > 0L && now >= savedTime && now - savedTime < 604800000L) {
            // Reached only when the save time is positive, not later than now, and under 604800000
            // ms old (7 × 24 × 3,600,000). E.g. a save eight days ago fails, and a save time set
            // ahead of the clock fails too.
            return TextUtils.equals(LocalPreferences.getString("empty_passcode_snapshot_for_launch", "", true), buildSnapshotKey(passcode));
        }
        return false;
    }

    /**
     * checkLoginStatus comes from the activity's meta-data, and any value but 1 skips every check.
     * Login is tested first; noNeedScreenLock and an app already marked front both stop before any
     * lock query.
     */
    public void checkLoginOnResume(final Activity activity, int checkLoginStatus, boolean noNeedScreenLock) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1048872594")) {
            iSurgeon.surgeon$dispatch("1048872594", new Object[]{this, activity, checkLoginStatus, noNeedScreenLock});
            return;
        }
        if (checkLoginStatus != 1) {
            return;
        }
        if (!isLogin()) {
            // The log records the activity, diagnostics, whether a uid exists, whether it equals
            // the auth open id, and whether a current user is loaded.
            long uid = LoginUserManager.getInstance().getUid();
            AppLogger.log("user_lg", "ScreenLockWatcher",
                    String.format("resume login check failed %s %s %b %b %b", activity != null ? activity : "", DiagnosticInfo.collect(),
                            uid > 0L, uid == AuthService.getInstance().getOpenId(),
                            LoginUserManager.getInstance().getCurrentUser() != null));
            // The redirect runs 500 ms later through the main thread handler and is skipped when
            // the activity is finishing by then.
            MainThreadHandler.get().postDelayed(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "565727994")) {
                        iSurgeon.surgeon$dispatch("565727994", new Object[]{this});
                        return;
                    }
                    if (!activity.isFinishing()) {
                        ContactInterface.getInstance().reportError("RimetDDContext", "not_login", "is not login");
                        ContactInterface.getInstance().reportLoginStatus("fail", "activity onActivityResumed need login, but not");
                        AppLogger.log("user_logout", "ScreenLockWatcher",
                                "activity onActivityResumed need login, but not "
                                        + CommonUtils.getStackMsg(new Throwable()));
                        MainModuleInterface.getInstance().navToLogin(activity);
                    }
                }
            }, 500L);
            return;
        }
        if (noNeedScreenLock) {
            return;
        }
        if (isAppFront()) {
            return;
        }
        // no screen lock when the app comes back within 30 seconds
        if (getBackTime() + 30000L >= System.currentTimeMillis() && System.currentTimeMillis() >= getBackTime()) {
            // Requires backTime ≤ now ≤ backTime + 30000. E.g. back at 1,000,000 ms and resumed at
            // 1,020,000 ms marks the app front with no lock query, while resuming at 1,040,000 ms
            // queries the lock info.
            setAppFront();
        } else {
            // Lock info arrives as a (passcode, enabled) pair; a null pair or null flag gives a
            // null passcode and enabled false. onProgress and onException only dispatch, so a
            // failed query neither shows a lock nor marks the app front.
            ScreenLockService.getInstance().queryScreenLockInfo(new Callback<Pair<String, Boolean>>() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onSuccess(Pair<String, Boolean> lockInfo) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "1119128984")) {
                        iSurgeon.surgeon$dispatch("1119128984", new Object[]{this, lockInfo});
                        return;
                    }
                    String passcode = lockInfo != null ? lockInfo.first : null;
                    boolean enabled = lockInfo != null && lockInfo.second != null && lockInfo.second;
                    // The async switch decides whether verification leaves the callback's thread.
                    if (AbTestSwitch.isAsyncScreenLockCheckEnabled()) {
                        ScreenLockWatcher.accessVerifyScreenLockAsync(ScreenLockWatcher.this, activity, passcode, enabled);
                        return;
                    }
                    ScreenLockWatcher.accessVerifyScreenLock(ScreenLockWatcher.this, activity, passcode, enabled);
                }

                @Override
                public void onProgress(Pair<String, Boolean> data, int progress) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "-1542900191")) {
                        iSurgeon.surgeon$dispatch("-1542900191", new Object[]{this, data, progress});
                    }
                }

                @Override
                public void onException(String code, String reason) {
                    ISurgeon iSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon, "-1262190006")) {
                        iSurgeon.surgeon$dispatch("-1262190006", new Object[]{this, code, reason});
                    }
                }
            });
        }
    }

    /**
     * Writes buildSnapshotKey(passcode) and the current time under the two keys
     * isEmptyPasscodeSnapshotHit reads, starting a fresh seven-day window; an empty passcode
     * writes nothing.
     */
    public final void saveEmptyPasscodeSnapshot(String passcode) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1525010992")) {
            iSurgeon.surgeon$dispatch("-1525010992", new Object[]{this, passcode});
            return;
        }
        if (TextUtils.isEmpty(passcode)) {
            return;
        }
        LocalPreferences.putString("empty_passcode_snapshot_for_launch", buildSnapshotKey(passcode), true);
        LocalPreferences.putLong("empty_passcode_snapshot_time_for_launch", System.currentTimeMillis(), true);
        AppLogger.log("pwd", "ScreenLockWatcher", "empty passcode snapshot saved");
    }

    @Override
    public void onActivityResumed(final Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2043546273")) {
            iSurgeon.surgeon$dispatch("2043546273", new Object[]{this, activity});
            return;
        }
        // check login status
        if (isOnCreateDone()) {
            int resume = 1;
            boolean noNeedScreenLock = false;
            try {
                // Meta-data comes from the resumed activity's manifest entry; without it the
                // defaults stand: check status 1 and screen lock required.
                ActivityInfo activityInfo = AppContextHolder.getInstance().getContext().getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);

                if (activityInfo != null && activityInfo.metaData != null) {
                    // A missing key yields the same defaults: 1 for the check status and false for
                    // NoNeedScreenLock.
                    resume = activityInfo.metaData.getInt("com.alibaba-inc.check.login.status.resume", 1);
                    noNeedScreenLock = activityInfo.metaData.getBoolean("NoNeedScreenLock");
                }
            } catch (Throwable e) {
                // keep the defaults when the meta-data cannot be read
            }
            checkLoginOnResume(activity, resume, noNeedScreenLock);
        }
    }

    /**
     * Each static helper forwards one call unchanged to the given watcher; the inner callbacks
     * above use the two verify helpers.
     */
    public static void accessVerifyScreenLockAsync(ScreenLockWatcher watcher, Activity activity, String passcode, boolean enabled) {
        watcher.verifyScreenLockAsync(activity, passcode, enabled);
    }

    public static void accessVerifyScreenLock(ScreenLockWatcher watcher, Activity activity, String passcode, boolean enabled) {
        watcher.verifyScreenLock(activity, passcode, enabled);
    }

    public static long accessCurrentUid(ScreenLockWatcher watcher) {
        return watcher.getCurrentUid();
    }

    public static void accessSetAppFront(ScreenLockWatcher watcher) {
        watcher.setAppFront();
    }

    /**
     * Back time, uid, front and login state, and creation status all come from the shared context
     * cast to RimetDDContext; the cast throws if that context is another type.
     */
    public final long getBackTime() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1999013271")) {
            return (Long) iSurgeon.surgeon$dispatch("1999013271", new Object[]{this});
        }
        return ((RimetDDContext) AppContextHolder.getInstance().getDDContext()).getBackTime();
    }

    /**
     * The key is a fixed prefix followed by the raw passcode, compared by plain string equality
     * against the stored value.
     */
    public final String buildSnapshotKey(String passcode) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-658441243")) {
            return (String) iSurgeon.surgeon$dispatch("-658441243", new Object[]{this, passcode});
        }
        return "PIS910586931132397568_" + passcode;
    }

    public final long getCurrentUid() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1719298911")) {
            return (Long) iSurgeon.surgeon$dispatch("1719298911", new Object[]{this});
        }
        return ((RimetDDContext) AppContextHolder.getInstance().getDDContext()).getCurrentUid();
    }

    public final boolean isAppFront() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1057449508")) {
            return (Boolean) iSurgeon.surgeon$dispatch("1057449508", new Object[]{this});
        }
        return ((RimetDDContext) AppContextHolder.getInstance().getDDContext()).isAppFront();
    }

    public final boolean isLogin() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1407478755")) {
            return (Boolean) iSurgeon.surgeon$dispatch("-1407478755", new Object[]{this});
        }
        return ((RimetDDContext) AppContextHolder.getInstance().getDDContext()).isLogin();
    }

    public final boolean isOnCreateDone() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1213595439")) {
            return (Boolean) iSurgeon.surgeon$dispatch("1213595439", new Object[]{this});
        }
        return ((RimetDDContext) AppContextHolder.getInstance().getDDContext()).isOnCreateDone();
    }

    /**
     * Lifecycle callbacks other than resume do nothing beyond the dispatch check.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "271554596")) {
            iSurgeon.surgeon$dispatch("271554596", new Object[]{this, activity, savedInstanceState});
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1229290295")) {
            iSurgeon.surgeon$dispatch("1229290295", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1020458859")) {
            iSurgeon.surgeon$dispatch("1020458859", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-162778501")) {
            iSurgeon.surgeon$dispatch("-162778501", new Object[]{this, activity, outState});
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-480804769")) {
            iSurgeon.surgeon$dispatch("-480804769", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1999756824")) {
            iSurgeon.surgeon$dispatch("-1999756824", new Object[]{this, activity});
        }
    }

    /**
     * The front flag is set inside a Runnable given to CallbackUtils.runOnUiThread, so it changes
     * on the UI thread; from a worker thread it may not yet be set when this method returns.
     */
    public final void setAppFront() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1266154482")) {
            iSurgeon.surgeon$dispatch("-1266154482", new Object[]{this});
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1925844734")) {
                    iSurgeon.surgeon$dispatch("1925844734", new Object[]{this});
                    return;
                }
                ((RimetDDContext) AppContextHolder.getInstance().getDDContext()).setAppFront();
            }
        });
    }
}
