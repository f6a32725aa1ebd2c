package com.alibaba.android.dingtalkbase;

import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.dingtalkui.activity.BaseUIActivity;

import unnamed.DensityUtil;

/**
 * The app's base page.
 */
public class DingtalkBaseActivity extends BaseUIActivity {

    public String getActivityName() {
        return getClass().getSimpleName();
    }

    /** Delay before the page asks for its necessary permissions; -1 asks for none. */
    public long getNecessaryPermissionsDelayMillis() {
        return 0;
    }

    /** The theme's root layout that holds the page's content; 0 is none. */
    public int getRootContentViewLayoutRes() {
        return 0;
    }

    /** Lays the content out under a transparent status bar. */
    public void setupImmersiveStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public int getStatusBarHeight() {
        return DensityUtil.getStatusBarHeight(this);
    }
}
