/*
 * Receives the home page's title-row clicks with the list's type.
 */
package com.alibaba.android.dingtalk.homeminiapp.miniappinterface;

public interface OnMoreClickListener {
    void onMoreClick(MiniAppMoreType type);

    void scrolledToBottom();
}
