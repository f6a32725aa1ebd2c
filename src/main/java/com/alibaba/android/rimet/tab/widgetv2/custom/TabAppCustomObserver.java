/*
 * Sends one event, whether the "more" tab is shown, to every listener held in a shared singleton
 * list until that listener unregisters.
 */
package com.alibaba.android.rimet.tab.widgetv2.custom;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the custom bars when the "more" tab is shown or hidden.
 */
public class TabAppCustomObserver {
    private static final TabAppCustomObserver INSTANCE = new TabAppCustomObserver();
    /**
     * Copy-on-write lets listeners register or unregister, even inside a callback, while notify
     * walks a snapshot.
     */
    private final List<OnTabAppCustomChangeListener> listeners = new CopyOnWriteArrayList<>();

    public interface OnTabAppCustomChangeListener {
        void onMoreTabHideOrShow(boolean showMoreTab);
    }

    public static TabAppCustomObserver getInstance() {
        return INSTANCE;
    }

    public void register(OnTabAppCustomChangeListener listener) {
        // A listener registered twice is kept once, so it is told once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(OnTabAppCustomChangeListener listener) {
        listeners.remove(listener);
    }

    public void notifyMoreTabHideOrShow(boolean showMoreTab) {
        for (OnTabAppCustomChangeListener listener : listeners) {
            listener.onMoreTabHideOrShow(showMoreTab);
        }
    }
}
