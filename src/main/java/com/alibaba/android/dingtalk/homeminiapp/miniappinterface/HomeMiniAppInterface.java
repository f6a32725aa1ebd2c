/*
 * Creates HomeMiniAppFragment instances and gives each one the single listener its mode calls. A
 * "more" page needs both createMoreFragment and setMoreType, since the arguments decide the mode.
 */
package com.alibaba.android.dingtalk.homeminiapp.miniappinterface;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The mini-app center module as the app calls it: its home and "more" pages as fragments.
 */
public class HomeMiniAppInterface {
    private static final HomeMiniAppInterface INSTANCE = new HomeMiniAppInterface();

    public static HomeMiniAppInterface getInstance() {
        return INSTANCE;
    }

    public Fragment createHomeFragment(OnMoreClickListener listener) {
        HomeMiniAppFragment fragment = new HomeMiniAppFragment();
        fragment.moreClickListener = listener;
        return fragment;
    }

    public Fragment createMoreFragment(OnTitleBarBackPressedListener listener) {
        HomeMiniAppFragment fragment = new HomeMiniAppFragment();
        fragment.backListener = listener;
        return fragment;
    }

    public void setMoreType(Fragment fragment, MiniAppMoreType type) {
        // Reuses any existing arguments so their other entries survive. Fresh arguments are made
        // only when none are set.
        Bundle args = fragment.getArguments() == null ? new Bundle() : fragment.getArguments();
        args.putSerializable(HomeMiniAppFragment.ARG_MORE_TYPE, type);
        fragment.setArguments(args);
    }
}
