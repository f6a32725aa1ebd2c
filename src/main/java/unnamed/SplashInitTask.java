/*
 * Kicks off background initialisation when the app launches, on the main process only. onLaunch
 * hands the context to startBackgroundInit, which moves all work onto a pooled thread. That thread
 * creates a sync account when no push channel is supported. It then either warms up user services
 * for a logged-in user or unbinds the device, and finally requests the allowed-domain list unless
 * a local preference disables the request. The fetched list reaches the light-app runtime through
 * WhiteDomainListener. Every method first offers its call to the static surgeon hook and skips its
 * own body when that hook takes it.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.rimet.RimetDDContext;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.threadpool.ThreadLaunchFriendlyType;
import com.alibaba.laiwang.alive.AliveManager;
import com.alibaba.laiwang.xpn.XpnUtils;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.List;
import java.util.Random;

public class SplashInitTask extends LaunchTask {
    /**
     * Shared hook checked at the top of each method: when it supports the method's key, the
     * arguments are packed with this and the hooked result replaces the normal body.
     */
    private static transient ISurgeon $surgeonFlag;

    public final void createSyncAccount(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "810317890")) {
            surgeon.surgeon$dispatch("810317890", new Object[]{this, context});
            return;
        }
        // addAccountExplicitly returns true only when the account is newly added, so the sync
        // settings below are applied once, on first creation, and left untouched on later
        // launches.
        Account account = new Account("dingtalk", "com.alibaba.android.rimet.dkkhb");
        AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        try {
            if (accountManager.addAccountExplicitly(account, null, null)) {
                // With nextInt(600) drawing, for example, 250, the periodic sync runs every 2050
                // seconds with empty extras, alongside the syncable flag 1 and automatic sync for
                // the same authority.
                ContentResolver.setIsSyncable(account, "com.alibaba.android.rimet.dkkhb.syncadapter.provider", 1);
                ContentResolver.setSyncAutomatically(account, "com.alibaba.android.rimet.dkkhb.syncadapter.provider", true);
                // Sync period is randomized between 1800 and 2399 seconds
                ContentResolver.addPeriodicSync(account, "com.alibaba.android.rimet.dkkhb.syncadapter.provider", Bundle.EMPTY, new Random().nextInt(600) + 1800);
            }
        } catch (Exception e) {
            // Any exception from the account or sync calls is only logged, so startup carries on
            // without the account.
            Log.w("SplashActivity", "createSyncAccount err", e);
        }
    }

    public final void startBackgroundInit(final Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-165968815")) {
            surgeon.surgeon$dispatch("-165968815", new Object[]{this, context});
            return;
        }
        // The runnable is started on a thread from the Doraemon THREAD artifact, grouped under the
        // RimetDDContext name with launch-friendly type NONE, so this method returns at once.
        com.alibaba.doraemon.threadpool.Thread thread = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        thread.addThread2Group(RimetDDContext.class.getSimpleName());
        thread.setLaunchFriendlyType(ThreadLaunchFriendlyType.NONE);
        thread.start(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "759174750")) {
                    surgeon.surgeon$dispatch("759174750", new Object[]{this});
                    return;
                }
                // The sync account is created only when MIUI push, vendor push and other-vendor
                // push all report no support.
                if (!XpnUtils.isSupportMIUIPush(context) && !DeviceUtil.isVendorPushSupported() && !DeviceUtil.isOtherVendorPushSupported()) {
                    createSyncAccount(context);
                }
                if (AppContextHolder.getInstance().getUserContext().isLogin()) {
                    SearchInterface.getInstance().warmUp();
                    ConversationSyncer.getInstance(context).sync();
                    IMEngine.getIMService(ConversationService.class).listConversationsFastV2(new ConversationCallback(), 0, true);
                    ContactInterface.getInstance().initOnLogin(context);
                    TelConfInterface.getInstance().initUser(AppContextHolder.getInstance().getUserContext().getCurrentUid(), true);
                    TelConfInterface.getInstance().prepare();
                    TodoWarmup.warmUp();
                } else if (!FcmSupportChecker.isAvailable() || ConfigFlags.getBoolean(R.string.is_support_fcm, false)) {
                    AliveManager.getInstance().unbindDevice(2);
                }
                // Runs for both login states, after the branch above.
                AppContextHolder.getInstance().getUserContext().genAudioManager();
                // A true preference skips the remote request entirely; nothing is sent to the
                // runtime in that case.
                if (!isLocalDomainWhiteListEnabled()) {
                    DomainWhiteListRepository.getInstance().getWhiteDomains(new WhiteDomainListener());
                }
            }
        });
    }

    @Override
    public List<Process> getProcesses() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1532745900")) {
            return (List) surgeon.surgeon$dispatch("1532745900", new Object[]{this});
        }
        // Limits this task to the main process.
        return ProcessLists.listOf(new Process[]{Process.MAIN});
    }

    @Override
    public void onLaunch(LaunchContext launchContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "436556546")) {
            surgeon.surgeon$dispatch("436556546", new Object[]{this, launchContext});
        } else {
            // Only the Android context is taken from the launch context.
            startBackgroundInit(launchContext.getContext());
        }
    }

    @Override
    public String getName() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "-327962267") ? (String) surgeon.surgeon$dispatch("-327962267", new Object[]{this}) : "SplashInitTask";
    }

    /**
     * Forwards the result of the domain-list request to the light-app runtime service; its private
     * constructor is reachable from the enclosing task, which creates it.
     */
    public static class WhiteDomainListener implements ApiEventListener<List<String>> {
        private static transient ISurgeon $surgeonFlag;

        private WhiteDomainListener() {
        }

        @Override
        public void onProgress(Object data, int progress) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "-1368214225")) {
                surgeon.surgeon$dispatch("-1368214225", new Object[]{this, data, progress});
            }
        }

        @Override
        public void onDataReceived(List<String> list) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "13970731")) {
                surgeon.surgeon$dispatch("13970731", new Object[]{this, list});
                return;
            }
            // The list goes to setWhiteList unchanged, with no null or empty check here.
            ServiceRegistry.getInstance().getService(LightAppRuntimeReverseInterface.class).setWhiteList(list);
        }

        @Override
        public void onException(String code, String reason) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "-1281623926")) {
                surgeon.surgeon$dispatch("-1281623926", new Object[]{this, code, reason});
            } else {
                // Only the error code is passed to restoreWhiteList; the reason text is dropped.
                ServiceRegistry.getInstance().getService(LightAppRuntimeReverseInterface.class).restoreWhiteList(code);
            }
        }
    }

    /**
     * Reads the h5EnableLocalDomainWhiteList flag from the application context; true makes
     * background init skip the domain-list request.
     */
    public final boolean isLocalDomainWhiteListEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-686120277")) {
            return (Boolean) surgeon.surgeon$dispatch("-686120277", new Object[]{this});
        }
        return PreferenceHelper.getBoolean(AppContextHolder.getInstance().getContext(), "h5EnableLocalDomainWhiteList");
    }
}
