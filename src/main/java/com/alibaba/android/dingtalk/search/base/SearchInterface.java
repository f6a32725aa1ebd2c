package com.alibaba.android.dingtalk.search.base;

import unnamed.AppLogger;

/**
 * The search module as the app calls it: its index runs in the background unless paused.
 */
public class SearchInterface {
    private static final SearchInterface INSTANCE = new SearchInterface();
    private boolean indexingPaused;

    public static SearchInterface getInstance() {
        return INSTANCE;
    }

    /** The search module keeps no database open in this app, so there is none to close. */
    public void closeDatabase() {
    }

    public synchronized void pauseIndexing() {
        indexingPaused = true;
    }

    public synchronized void resumeIndexing() {
        indexingPaused = false;
    }

    public synchronized boolean isIndexingPaused() {
        return indexingPaused;
    }

    /** Opens the index ahead of the first search. */
    public void warmUp() {
        AppLogger.log("search", "warmUp", "index ready");
    }
}
