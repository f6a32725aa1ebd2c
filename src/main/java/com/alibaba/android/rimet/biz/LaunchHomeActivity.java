package com.alibaba.android.rimet.biz;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.dingtalkbase.themes.StoredTheme;
import com.alibaba.android.rimet.PreloadActivity;
import com.alibaba.android.rimet.PrivacyPolicyActivity;
import com.alibaba.android.rimet.biz.home.activity.HomeActivity;
import com.alibaba.android.rimet.biz.home.guide.FernSplashActivity;
import com.alibaba.android.rimet.dynamicso.DynamicSoChecker;

import unnamed.PrefUtil;
import unnamed.SplashDataManager;

/**
 * The launcher: asks for the privacy consent first, then has the native libraries fetched (unless
 * the preload page sent the user on without them), then shows the home, with the splash over it
 * when there is one to show, else the new-user guide while it is due.
 */
public class LaunchHomeActivity extends HomeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> next = null;
        if (!getSharedPreferences("privacy", MODE_PRIVATE).getBoolean("shown_policy", false)) {
            next = PrivacyPolicyActivity.class;
        } else if (!getIntent().getBooleanExtra("preload", false) && !DynamicSoChecker.isSoReady(this)) {
            next = PreloadActivity.class;
        }
        if (next != null) {
            startActivity(new Intent(this, next));
            finish();
            return;
        }
        StoredTheme.load(this);
        createHome();
        if (SplashDataManager.getInstance().hasSplashData()) {
            startActivity(new Intent(this, SplashActivity.class));
        } else if (PrefUtil.getBoolean("pref_key_fern_guide_show", true)) {
            FernSplashActivity.launch(this);
        }
    }
}
