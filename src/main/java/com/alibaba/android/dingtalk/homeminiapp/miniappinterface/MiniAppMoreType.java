package com.alibaba.android.dingtalk.homeminiapp.miniappinterface;

import com.alibaba.android.rimet.dkkhb.R;

/**
 * The lists of the mini-app center that have a "more" page, with their titles.
 */
public enum MiniAppMoreType {
    RECENT(R.string.dt_mini_app_recent),
    MINE(R.string.dt_mini_app_mine);

    public final int titleRes;

    MiniAppMoreType(int titleRes) {
        this.titleRes = titleRes;
    }
}
