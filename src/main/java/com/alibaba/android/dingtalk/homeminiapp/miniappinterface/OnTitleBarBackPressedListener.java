/*
 * Receives the click on the "more" page's title row.
 */
package com.alibaba.android.dingtalk.homeminiapp.miniappinterface;

public interface OnTitleBarBackPressedListener {
    void onTitleBarBackPressed();

    void scrolledToBottom();
}
