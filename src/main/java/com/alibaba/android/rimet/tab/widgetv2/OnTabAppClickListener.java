/*
 * Receives taps on tab apps by id; the view-taking long press defaults to the id-only one.
 */
package com.alibaba.android.rimet.tab.widgetv2;

import android.view.View;

public interface OnTabAppClickListener {
    void onClick(String appId);

    void onDoubleClick(String appId);

    void onLongPress(String appId);

    default void onLongPress(View view, String appId) {
        onLongPress(appId);
    }
}
