package com.alibaba.android.rimet.biz.home.v2.preload;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Layouts of the home inflated ahead of time, handed to the tab bars that use them: each
 * preloaded view is handed out once.
 */
public class HomeLayoutPreload {
    private final SparseArray<View> views = new SparseArray<>();

    public void preload(Context context, int layoutRes) {
        views.put(layoutRes, LayoutInflater.from(context).inflate(layoutRes, null));
    }

    public View getPreloadedView(int layoutRes) {
        View view = views.get(layoutRes);
        views.remove(layoutRes);
        return view;
    }
}
