package com.alibaba.android.rimet.tab.edit;

/**
 * Told by AppTabManager when the tab edit mode starts or ends and when the tabs changed.
 */
public interface IFernTabEditCallback {
    void onEnterEditStatus();

    void onExitEditStatus();

    void onTabStatusChange();
}
