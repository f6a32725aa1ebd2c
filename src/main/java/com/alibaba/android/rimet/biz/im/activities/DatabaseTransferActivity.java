/*
 * Runs the manager's pre-transfer of the listed tables while the user waits on a progress screen.
 * onCreate sets up the views and calls startPreTransfer. If no pre-transfer is needed,
 * startPreTransfer closes the screen at once. Otherwise it pauses LWP and search indexing,
 * registers a listener and starts the transfer; the listener's callbacks update the progress bar
 * and, on success or failure, resume LWP and search indexing and close the screen. A cancel
 * button is shown after a delay through showCancelRunnable on the main-thread handler, and
 * onDestroy removes that pending post.
 */
package com.alibaba.android.rimet.biz.im.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.android.dingtalk.search.base.SearchInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.search.recommend.syn.datasource.entry.GroupRecommendEntry;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.im.message.transfer2.MessageMultiDBManager;
import com.laiwang.protocol.android.LWP;

import java.util.ArrayList;
import java.util.List;

import unnamed.DbReduceHelper;
import unnamed.MainThreadHandler;
import unnamed.TransferLog;

public class DatabaseTransferActivity extends DingtalkBaseActivity implements View.OnClickListener {

    /**
     * Opens the screen from the given context with no extras; the activity reads nothing from the
     * intent.
     */
    public static void start(Context context) {
        Intent activityIntent = new Intent(context, DatabaseTransferActivity.class);
        context.startActivity(activityIntent);
    }

    public View cancelView;
    public ProgressBar progressBar;
    /**
     * Posted by startPreTransfer and removed on failure and in onDestroy; the null check covers a
     * run before onCreate has found the view.
     */
    public final Runnable showCancelRunnable = new Runnable() {
        @Override
        public void run() {
            if (cancelView != null) {
                cancelView.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Stays null when no pre-transfer is needed; otherwise it is set once in startPreTransfer and
     * handed to the manager.
     */
    public MessageMultiDBManager.ITransferListener transferListener = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TransferLog.info("DbTransferActivity", "DbTransferActivity onCreate " + this.hashCode());
        setContentView(R.layout.activity_db_transfer);
        cancelView = findViewById(R.id.transfer_cancel);
        cancelView.setOnClickListener(this);
        progressBar = findViewById(R.id.transfer_progress);
        progressBar.setIndeterminate(true);
        startPreTransfer();
    }

    @Override
    public void finish() {
        // Every exit path, whether cancel, success, failure or no pending transfer, goes through
        // here, so every close uses the anim_none transition.
        super.finish();
        overridePendingTransition(R.anim.anim_none, R.anim.anim_none);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the pending post keeps showCancelRunnable from running against this activity
        // after it is destroyed, since on success it is never removed earlier.
        MainThreadHandler.getHandler().removeCallbacks(showCancelRunnable);
    }

    // Back is ignored while the transfer is running
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.transfer_cancel) {
            // Closes immediately after asking the manager to cancel, without waiting for a success
            // or failure callback, so LWP and search indexing are resumed here.
            MessageMultiDBManager.getInstance().cancelPreTransfer();
            LWP.resume();
            SearchInterface.getInstance().resumeIndexing();
            finish();
        }
    }

    public final void startPreTransfer() {
        // Returning before the pause calls leaves LWP and search indexing untouched when there is
        // nothing to transfer.
        if (!MessageMultiDBManager.getInstance().needPreTransfer()) {
            finish();
            return;
        }
        TransferLog.info("DbTransferActivity", "startPreTransfer");

        LWP.pause();
        SearchInterface.getInstance().closeDatabase();
        SearchInterface.getInstance().pauseIndexing();

        List<Class> tableList = new ArrayList<>();
        tableList.add(GroupRecommendEntry.class);

        final long startTime = System.currentTimeMillis();
        transferListener = new MessageMultiDBManager.ITransferListener() {
            @Override
            public void onPreTransferSuccess() {

                LWP.resume();

                // The search database is closed again after success, before indexing resumes.
                SearchInterface.getInstance().closeDatabase();
                SearchInterface.getInstance().resumeIndexing();

                TransferLog.info("DbTransferActivity", "onPreTransferSuccess");

                if (DbReduceHelper.isResultToastEnabled()) {
                    DtToastTool.showSuccessToast(getString(R.string.dt_db_reduce_upgrade_result_success), Toast.LENGTH_SHORT);
                }

                Runnable finishRunnable = new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                };
                // keep the screen visible for at least three seconds
                long duration = (System.currentTimeMillis() - startTime);
                // Example: a transfer that ends after 1200 ms posts finish 1800 ms later; one that
                // ends after 3500 ms gives a negative difference, so finish runs at once.
                final long defaultDuration = 3000L;
                if (defaultDuration - duration > 0) {
                    MainThreadHandler.getHandler().postDelayed(finishRunnable, defaultDuration - duration);
                } else {
                    finishRunnable.run();
                }
            }

            @Override
            public void onPreTransferFail() {
                LWP.resume();
                SearchInterface.getInstance().resumeIndexing();
                TransferLog.error("DbTransferActivity", "onPreTransferFail");
                // The screen is closing, so the delayed cancel button is no longer wanted.
                MainThreadHandler.getHandler().removeCallbacks(showCancelRunnable);
                if (DbReduceHelper.isResultToastEnabled()) {
                    DtToastTool.showErrorToast(getString(R.string.dt_db_reduce_upgrade_result_failed), Toast.LENGTH_SHORT);
                }

                finish();
            }

            @Override
            public void onPreTransferProgress(int progress) {
                // The bar stays indeterminate until the first progress report, then switches to
                // determinate once and keeps reporting the given value.
                if (progressBar.isIndeterminate()) {
                    progressBar.setIndeterminate(false);
                }
                progressBar.setProgress(progress);
            }
        };

        // The listener is registered before the start call so that callbacks raised once the
        // transfer starts reach this activity.
        MessageMultiDBManager.getInstance().setTransferListener(transferListener);
        MessageMultiDBManager.getInstance().startPreTransfer(tableList);
        // the cancel button shows sooner in running mode 1
        MainThreadHandler.getHandler().postDelayed(showCancelRunnable, Doraemon.getRunningMode() == 1 ? 1000L : 30 * 1000L);
    }
}
