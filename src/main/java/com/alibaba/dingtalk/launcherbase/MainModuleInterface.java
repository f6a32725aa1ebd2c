package com.alibaba.dingtalk.launcherbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.dingtalk.userbase.AccountInterface;
import com.alibaba.dingtalk.launcherbase.home.IHomeMoreMenuManger;

import unnamed.HomeMoreMenuManager;
import unnamed.PrefUtil;

import unnamed.AbTestSwitch;

/**
 * The main module's facade.
 */
public class MainModuleInterface {
    private static final MainModuleInterface INSTANCE = new MainModuleInterface();

    public static MainModuleInterface getInstance() {
        return INSTANCE;
    }

    public static MainModuleInterface getInterfaceImpl() {
        return INSTANCE;
    }

    /** Whether the "+" menu puts its pinned entry types first (stored, default on). */
    public boolean isMoreMenuOrderEnabled() {
        return PrefUtil.getBoolean("more_menu_order_enabled", true);
    }

    public IHomeMoreMenuManger createHomeMoreMenuManager(Activity activity) {
        return new HomeMoreMenuManager(activity);
    }

    public void navToLogin(Activity activity) {
        AccountInterface.getInstance().startLogin(activity, false);
    }

    /** Whether apps of type "nonstandard" may be removed from the "more" sheet. */
    public boolean isNonstandardAppEnabled() {
        return AbTestSwitch.get("nonstandard_app", true);
    }

    /** Opens the URI by an ACTION_VIEW Intent that carries the extras. */
    public void navigate(Context context, Uri uri, Bundle extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the page of the URI. */
    public void openUri(Activity activity, Uri uri, Bundle extras) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }
}
