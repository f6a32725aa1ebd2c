package com.alibaba.android.rimet.realm.interfaces;

/**
 * The org panel's callbacks.
 */
public interface IOrgSelectPanel {
    interface OnOrgChangedListener {
        /** The user picked this organization, which is now the current one. */
        void onOrgChanged(long orgId);
    }
}
