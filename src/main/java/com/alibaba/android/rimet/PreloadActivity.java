/*
 * Shows a blocking screen while the dynamic native libraries registered in DynamicSoRegister are
 * loaded through DynamicSoManager. startPreload builds the library-name list, starts the load and,
 * when FcmSupportChecker allows it, starts a simulated progress animation that the real progress
 * callbacks later replace. preloadFailed and attemptCount are shared between the animation
 * runnable, the load callbacks and the retry button. On success launchMain hands off to the next
 * page and ends the process; on failure the retry button calls startPreload again, and repeated
 * non-network failures offer a forced entry.
 */
package com.alibaba.android.rimet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.dso.DynamicSoManager;
import com.alibaba.android.dingtalkui.activity.BaseUIActivity;
import com.alibaba.android.dingtalkui.dialog.DtAlertDialogFragment;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.dynamicso.DynamicSoRegister;
import com.alibaba.android.rimet.exclusive.ExclusiveInterface;
import com.alibaba.doraemon.ChannelTypeUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLogger;
import unnamed.DensityUtil;
import unnamed.FcmSupportChecker;
import unnamed.CreateGroupNavigator;
import unnamed.PreloadManager;
import unnamed.UiHandler;

/**
 * 动态库加载页面
 *
 * 1. 进入页面后开始加载动态库，并以动画进度更新进度条以免卡顿；
 * 2. 加载成功后启动下一页面并结束当前进程，若失败则显示失败页面和重试按钮；
 * 3. 加载出现异常，第三次才询问是否强制进入，提示异常风险；
 */
public class PreloadActivity extends BaseUIActivity {

    /**
     * Picks which text and which of the progress or retry views updateStatus shows.
     */
    public static enum PreloadStatus {
        Loading, NetworkError, OtherError
    }

    public TextView statusDescView;
    public TextView progressTextView;
    public TextView retryTextView;
    public ProgressBar progressBar;
    /**
     * First non-zero real progress reported by the loader, taken as the zero point of the bar; each
     * attempt resets it.
     */
    public int startProgress = 0;
    /**
     * Set both on failure and on the first real progress callback, and in either case it stops the
     * simulated animation.
     */
    public boolean preloadFailed = false;
    /**
     * Incremented on every startPreload call, so the first load counts as attempt 1.
     */
    public int attemptCount = 0;
    //默认加载20s（从开始加载到加载完毕）
    private final static int preloadTime = 20 * 1000;

    /**
     * Left empty so the back key never leaves this page while loading or after a failure.
     */
    @Override
    public void onBackPressed(){
        //禁止预加载页面的所有返回
    }

    /**
     * Advances the bar by one step per run and reschedules itself until it reaches 99, never 100,
     * so only real progress or success completes it.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (preloadFailed) {
                return;
            }
            int progress = progressBar.getProgress() + 1;
            // 更新进度
            updateProgress(progress);
            if (progress >= 99) {
                //预置进度条已加载完毕
                return;
            }
            // 让预期进度条以匀速进行，这里预估是在20s完成加载，所以使用preloadTime / (100 - progress)
            int execTime = preloadTime / (100 - progress);
            // Removing pending copies first keeps a single scheduled instance, even when
            // startPreload has posted another one.
            UiHandler.getHandler().removeCallbacks(progressRunnable);
            UiHandler.getHandler().postDelayed(progressRunnable, execTime);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化页面
        initView();
        // The page-created event is reported before the first preload-start event.
        PreloadManager.getInstance().onPageCreate();
        // 直接开始预加载so库
        startPreload();
    }

    public final void initView() {
        setContentView(R.layout.activity_preload);
        progressBar = findViewById(R.id.preload_progress);
        progressBar.setIndeterminate(false);
        statusDescView = findViewById(R.id.tv_preload_status_desc);
        progressTextView = findViewById(R.id.tv_progress_text);
        retryTextView = findViewById(R.id.tv_retry_text);
        // Retry runs the whole load again, which also counts as a new attempt.
        retryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPreload();
            }
        });

        boolean loginExclusive = ExclusiveInterface.getInstance().isExclusiveLogin();
        // The logo is replaced only when the global channel and exclusive login both hold.
        if (ChannelTypeUtils.isGlobal() && loginExclusive) {
            ImageView logoView = findViewById(R.id.img_third_login_logo);
            logoView.setImageResource(com.taobao.tao.log.R.drawable.desktop_launch_icon);
        }
    }

    public final void launchMain(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("preload", true);
        // The "preload" flag tells the next page that it was reached from this screen.
        CreateGroupNavigator.forwardToSourceActivity(this, bundle);

        finish();
        // 1s后杀死进程
        UiHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Process.killProcess(Process.myPid());
            }
        }, 1000);
    }

    /**
     * 加载dso库
     */
    public final void startPreload() {
        AppLogger.d("PreloadActivity startPreload");
        PreloadManager.getInstance().onPreloadStart();
        // 增加一个尝试次数
        attemptCount++;
        // 重置状态并初始化UI
        preloadFailed = false;
        startProgress = 0;
        // Loading status is set before the progress is reset, so the progress text is visible and
        // shows "0%".
        updateStatus(PreloadStatus.Loading);
        updateProgress(0);
        List<String> soNames = new ArrayList<>();
        for (DynamicSoRegister.SoInfo item : DynamicSoRegister.soInfos) {
            // Null registry entries are skipped, so only real library names reach the loader.
            if (item == null) {
                continue;
            }
            soNames.add(item.getSoName());
        }

        DynamicSoManager.getInstance().loadSoList(soNames, new DynamicSoManager.OnDynamicSoLoadCallback<Void>() {

            @Override
            public void onStart() {
                AppLogger.d("PreloadActivity startPreload start");
            }

            @Override
            public void onSuccess(Void result) {
                AppLogger.d("PreloadActivity startPreload success");
                PreloadManager.getInstance().onPreloadResult(true, null);
                launchMain();
            }

            @Override
            public void onProgress(Void result, int progress) {
                // 收到真实进度后停止模拟进度动画
                preloadFailed = true;
                // Only the first positive value is kept, so later callbacks are measured from it.
                if (startProgress <= 0 && progress > 0) {
                    startProgress = progress;
                }
                // 计算当前进度条的相对进度
                int relativeProgress = startProgress < 100 ? ((progress - startProgress) * 100) / (100 - startProgress) : 100;
                updateProgress(relativeProgress);
            }

            @Override
            public void onException(String errorCode, String errorMsg) {
                AppLogger.d("PreloadActivity startPreload failed: errorCode=" + errorCode + ", errorMsg=" + errorMsg);
                PreloadManager.getInstance().onPreloadResult(false, errorCode);
                // 加载失败
                preloadFailed = true;
                // With no network the status shows a network error and never the forced-entry
                // dialog, whatever the attempt count.
                if (!DensityUtil.isNetworkAvailable(PreloadActivity.this)) {
                    updateStatus(PreloadStatus.NetworkError);
                } else {
                    updateStatus(PreloadStatus.OtherError);
                    // Only from the third non-network failure onward does the user get a way past
                    // this page.
                    if (attemptCount >= 3) {
                        showForceEntryDialog();
                    }
                }
            }
        });

        // 满足条件时展示模拟进度动画，收到进度回调后由真实进度覆盖此处进度
        if (FcmSupportChecker.isSupported()) {
            // The first simulated step runs 100 ms after the load starts.
            UiHandler.getHandler().postDelayed(progressRunnable, 100);
        }
    }

    public final void showForceEntryDialog(){
        // The dialog cannot be cancelled, so its only way out is the button that enters the main
        // flow without the libraries.
        new DtAlertDialogFragment.Builder(this, getSupportFragmentManager())
                .setMessage(R.string.dt_preload_force_entry_hint)
                .setPositiveButton(com.taobao.taopai.business.R.string.dt_common_i_know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppLogger.d("PreloadActivity force entry");
                        launchMain();
                    }
                })
                .setCancelable(false).show();
    }

    public final void updateStatus(PreloadStatus status){
        switch(status){
            case Loading:
                statusDescView.setText(R.string.dt_preload_status_desc_loading);
                progressTextView.setVisibility(View.VISIBLE);
                retryTextView.setVisibility(View.GONE);
                break;
            case NetworkError:
                statusDescView.setText(R.string.dt_preload_status_desc_network_error);
                progressTextView.setVisibility(View.GONE);
                retryTextView.setVisibility(View.VISIBLE);
                break;
            case OtherError:
                statusDescView.setText(R.string.dt_preload_status_desc_other_error);
                progressTextView.setVisibility(View.GONE);
                retryTextView.setVisibility(View.VISIBLE);
                break;
        }
    }

    public final void updateProgress(int progress){
        progressBar.setProgress(progress);
        // The percentage text changes only while it is visible, which updateStatus allows only in
        // the Loading state.
        if(progressTextView.getVisibility() == View.VISIBLE)
        progressTextView.setText(progress + "%");
    }
}
