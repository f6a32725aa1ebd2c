package com.alibaba.android.rimet.realm.interfaces;

/**
 * The org panel's callbacks.
 */
public interface IOrgSelectPanel {
    interface OnOrgChangedListener {
    }
}
