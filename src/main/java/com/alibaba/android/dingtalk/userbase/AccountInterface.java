package com.alibaba.android.dingtalk.userbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The account module's facade. Sign-in itself is not rebuilt here: starting login starts the
 * login Intent (ACTION_LOGIN in this app) for the sign-in page to answer.
 */
public class AccountInterface {
    public static final String ACTION_LOGIN = "com.alibaba.android.rimet.dkkhb.action.LOGIN";
    private static final AccountInterface INSTANCE = new AccountInterface();

    public static AccountInterface getInstance() {
        return INSTANCE;
    }

    public void startLogin(Context context, boolean fromSplash) {
        Intent intent = new Intent(ACTION_LOGIN).setPackage(context.getPackageName())
                .putExtra("intent_key_from_splash", fromSplash);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
