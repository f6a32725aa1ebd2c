/*
 * Shows plain toasts on the application context, so they work without an activity. Success and
 * error toasts look the same; duration is passed to Toast.makeText unchanged.
 */
package com.alibaba.android.dingtalkui.widget.toast;

import android.widget.Toast;

import unnamed.AppContextHolder;

/**
 * The UI library's toasts.
 */
public class DtToastTool {
    public static void showSuccessToast(String text, int duration) {
        Toast.makeText(AppContextHolder.getInstance().getContext(), text, duration).show();
    }

    public static void showErrorToast(String text, int duration) {
        Toast.makeText(AppContextHolder.getInstance().getContext(), text, duration).show();
    }
}
