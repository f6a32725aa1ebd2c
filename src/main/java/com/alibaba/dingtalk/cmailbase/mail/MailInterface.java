package com.alibaba.dingtalk.cmailbase.mail;

import android.content.Context;
import android.content.Intent;

import unnamed.ActionRouter;

/**
 * The mail module's facade.
 */
public class MailInterface {
    private static final MailInterface INSTANCE = new MailInterface();

    public static MailInterface getInstance() {
        return INSTANCE;
    }

    /** Opens the compose page with the intent's extras and the compose mode. */
    public void startCompose(Context context, Intent intent, int mode) {
        intent.putExtra("mail_compose_mode", mode);
        ActionRouter.open(context, "dingtalk://dingtalkclient/page/mail_compose", intent.getExtras());
    }
}
