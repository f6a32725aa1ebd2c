/* Stand-in for the task module's facade: its home page is opened as a dingtalk:// link with the caller's extras. */
package com.alibaba.android.task.base.interfaces;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import unnamed.AppContextHolder;

public class TaskInterface {
    private static final TaskInterface INSTANCE = new TaskInterface();

    public static TaskInterface getInstance() {
        return INSTANCE;
    }

    /** Whether the task home is entered from the home's "more", as stored. */
    public boolean isHomeMoreEntry() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences("task", Context.MODE_PRIVATE)
                .getBoolean("home_more_entry", false);
    }

    public void openTaskHome(Context context, Bundle args) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("dingtalk://dingtalkclient/page/task_home"));
        intent.putExtras(args);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
