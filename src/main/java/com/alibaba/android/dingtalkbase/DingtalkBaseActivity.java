package com.alibaba.android.dingtalkbase;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.dingtalkui.activity.BaseUIActivity;

import unnamed.DensityUtil;
import unnamed.MainHandler;

/**
 * The app's base page. Under a theme with an action bar, setContentView makes the window's
 * toolbar known as mToolbar and its action bar as mActionBar, with the up arrow going back.
 */
public class DingtalkBaseActivity extends BaseUIActivity {
    public ActionBar mActionBar;
    public Toolbar mToolbar;
    private Dialog mLoadingDialog;
    private final Runnable mShowLoadingDialog = new Runnable() {
        @Override
        public void run() {
            mLoadingDialog = new Dialog(DingtalkBaseActivity.this);
            mLoadingDialog.setContentView(new ProgressBar(DingtalkBaseActivity.this));
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.show();
        }
    };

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
        int placeholderId = getImmersiveStatusBarPlaceholderId();
        View placeholder = placeholderId != 0 ? findViewById(placeholderId) : null;
        if (placeholder != null) {
            placeholder.getLayoutParams().height = getStatusBarHeight();
            placeholder.setBackgroundColor(getImmersiveStatusBarPlaceholderColor());
            placeholder.requestLayout();
        }
    }

    /** The view that stands under the transparent status bar, sized to it; 0 is none. */
    public int getImmersiveStatusBarPlaceholderId() {
        return 0;
    }

    public int getImmersiveStatusBarPlaceholderColor() {
        return Color.TRANSPARENT;
    }

    public int getStatusBarHeight() {
        return DensityUtil.getStatusBarHeight(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mActionBar = getSupportActionBar();
        mToolbar = findViewById(androidx.appcompat.R.id.action_bar);
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            if (!hasToolbarDivide()) {
                mActionBar.setElevation(0);
            }
        }
    }

    /** Whether the toolbar keeps the shadow line under it. */
    public boolean hasToolbarDivide() {
        return true;
    }

    public void setImmersiveStatusBarBackgroundColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    public Context getContext() {
        return this;
    }

    /** Shows the loading dialog unless dismissLoadingDialog comes within the delay. */
    public void showLoadingDialogDelay(long delayMillis) {
        MainHandler.getHandler().removeCallbacks(mShowLoadingDialog);
        MainHandler.getHandler().postDelayed(mShowLoadingDialog, delayMillis);
    }

    public void dismissLoadingDialog() {
        MainHandler.getHandler().removeCallbacks(mShowLoadingDialog);
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public int getToolbarId() {
        return androidx.appcompat.R.id.action_bar;
    }

    public void hideToolbarDivide() {
        if (mActionBar != null) {
            mActionBar.setElevation(0);
        }
    }

    public void hideToolbar() {
        if (mActionBar != null) {
            mActionBar.hide();
        }
    }

    /** Lays the content out behind the system bars. */
    public void updateSystemUiVisibility() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public boolean allowShowThirdAppKnob() {
        return true;
    }

    /** The page's name in the usage tracking; null is untracked. */
    public String getPageName() {
        return null;
    }

    public String getPageSpmCnt() {
        return null;
    }
}
