package com.alibaba.dingtalk.launcherbase.home;

import android.view.View;

import com.alibaba.android.dingtalkui.popuplist.DtDropMenuAdapter;

/**
 * Builds the home "+" drop menu and runs its rows.
 */
public interface IHomeMoreMenuManger {
    DtDropMenuAdapter getMoreMenuAdaptorForOne();

    void onPopUpDismiss();

    void onClickItem(int position, View view);
}
