/*
 * A process-wide singleton mapping each type to a count. Setters overwrite, and all of them lock
 * the instance, so a batch applies as one step against the other setters.
 */
package com.alibaba.android.rimet.biz.home.widget;

import java.util.HashMap;
import java.util.Map;

/**
 * The unread count of each tab type, as the tab badges last showed it.
 */
public class UnReadCountManager {
    private static final UnReadCountManager INSTANCE = new UnReadCountManager();
    private final Map<Integer, Integer> counts = new HashMap<>();

    public static UnReadCountManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setUnreadCount(int type, int count) {
        counts.put(type, count);
    }

    public synchronized void setUnreadCounts(int[] types, int[] counts) {
        // Pairs types and counts by index over the length of types; a shorter counts array throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < types.length; i++) {
            setUnreadCount(types[i], counts[i]);
        }
    }

    public synchronized void setAllUnreadCounts(int[] types, int count) {
        for (int type : types) {
            setUnreadCount(type, count);
        }
    }
}
