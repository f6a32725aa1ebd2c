package com.alibaba.android.rimet;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;

/**
 * The base of the app module's pages: the toolbar colours.
 */
public class BaseActivity extends DingtalkBaseActivity {

    /** Whether the page takes the skin's toolbar colours; a page that colours its own says false. */
    public boolean isSupportSkin() {
        return true;
    }

    public void setToolbarTextColor(int color) {
        if (mToolbar != null) {
            mToolbar.setTitleTextColor(color);
        }
    }

    public void setToolbarBackIconColor(int color) {
        Drawable icon = mToolbar == null ? null : mToolbar.getNavigationIcon();
        if (icon != null) {
            icon = DrawableCompat.wrap(icon.mutate());
            DrawableCompat.setTint(icon, color);
            mToolbar.setNavigationIcon(icon);
        }
    }
}
