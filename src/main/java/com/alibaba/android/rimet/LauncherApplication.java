package com.alibaba.android.rimet;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import com.airbnb.lottie.Lottie;
import com.airbnb.lottie.LottieConfig;
import com.alibaba.android.rimet.shortcut.DTShortcutManager;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.startup.LaunchTaskRunner;
import com.alibaba.doraemon.impl.health.Statistics.traffic.statsmanager.OnActivityLifeCycleHelper;

import java.util.Arrays;

import unnamed.AppContextHolder;
import unnamed.CellularDataReminder;
import unnamed.MainHandler;
import unnamed.MediaServer;
import unnamed.ScreenLockWatcher;
import unnamed.ServiceRegistry;
import unnamed.SplashInitTask;
import unnamed.WindowSplitInitTask;

/**
 * The app's Application: makes the app context known to the code at start, tracks the
 * activities, watches the login and screen lock on each resume, and reminds once when a cellular
 * network comes up while the app is in front; publishes the app's shortcuts, has Lottie fetch
 * animations through the media server, registers the app's services and runs the start tasks.
 */
public class LauncherApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.getInstance().init(this);
        OnActivityLifeCycleHelper.init(this);
        registerActivityLifecycleCallbacks(AppContextHolder.getInstance().getDDContext());
        registerActivityLifecycleCallbacks(new ScreenLockWatcher());
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivity.registerNetworkCallback(new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build(), new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                MainHandler.getHandler().post(() -> CellularDataReminder.getInstance().remindIfCellular());
            }
        });
        DTShortcutManager.publishShortcuts(this);
        Lottie.initialize(new LottieConfig.Builder().setNetworkFetcher(new MediaServer()).build());
        ServiceRegistry.getInstance().register(LightAppRuntimeReverseInterface.class,
                LightAppRuntimeReverseInterface.getInterfaceImpl());
        LaunchTaskRunner.run(this, Arrays.asList(new SplashInitTask(), new WindowSplitInitTask()));
        AppContextHolder.getInstance().getDDContext().setOnCreateDone();
    }
}
