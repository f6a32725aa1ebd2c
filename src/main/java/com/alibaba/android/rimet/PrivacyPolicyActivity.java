/*
 * Shows the privacy-policy dialog once this page's window is laid out and, when the user agrees,
 * records the consent and routes on. If the dynamic libraries are already in place it launches the
 * next page directly and ends the process; otherwise it opens PreloadActivity to load them first.
 */
package com.alibaba.android.rimet;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;

import com.alibaba.android.dingtalkui.activity.BaseUIActivity;
import com.alibaba.android.rimet.dkkhb.R;
import com.alibaba.android.rimet.dynamicso.DynamicSoChecker;
import com.alibaba.android.rimet.widget.PrivacyPolicyDialog;

import unnamed.AppContextHolder;
import unnamed.CreateGroupNavigator;
import unnamed.MainHandler;
import unnamed.PrivacyDialogHelper;

public class PrivacyPolicyActivity extends BaseUIActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Posting to the decor view defers the dialog until the window has been attached.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                PrivacyDialogHelper.show(PrivacyPolicyActivity.this,
                        new PrivacyPolicyDialog.PrivacyDialogCallback() {
                            @Override
                            public void onAgree() {
                                SharedPreferences preferences = getSharedPreferences("privacy",
                                        MODE_PRIVATE);
                                // commit() writes synchronously, so the consent flag is stored
                                // before the process may be killed one second later.
                                preferences.edit().putBoolean("shown_policy", true).commit();
                                // Library readiness is checked against the application context and
                                // decides between direct launch and the preload page.
                                if (DynamicSoChecker.isSoReady(
                                        AppContextHolder.getInstance().getContext())) {
                                    Bundle bundle = new Bundle();
                                    // The "agree" flag tells the next page that it came from
                                    // consent.
                                    bundle.putBoolean("agree", true);
                                    CreateGroupNavigator.forwardToSourceActivity(PrivacyPolicyActivity.this,
                                            bundle);
                                    finish();
                                    // 1s后杀死进程
                                    MainHandler.getHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Process.killProcess(Process.myPid());
                                        }
                                    }, 1000);
                                } else {
                                    // Zero-duration transitions are set before and after
                                    // startActivity, so the hand-off to the preload page shows no
                                    // animation.
                                    overridePendingTransition(R.anim.anim_none,
                                            R.anim.anim_none);
                                    Intent intent = new Intent(PrivacyPolicyActivity.this,
                                            PreloadActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.anim_none,
                                            R.anim.anim_none);
                                    finish();
                                }
                            }
                        }
                );
            }
        });


    }
}
