/*
 * Stand-in for the IM engine's (wukong) move of its message tables into several databases.
 * The move is needed once per install, until it has run (preferences file "wukong_db", key
 * "pre_transferred"). It moves one listed table per step on the main thread, reporting the
 * progress after each, then success; with no table to move it fails.
 */
package com.alibaba.wukong.im.message.transfer2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContextHolder;

public class MessageMultiDBManager {
    public static final long STEP_MILLIS = 200L;
    private static final MessageMultiDBManager INSTANCE = new MessageMultiDBManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private ITransferListener listener;

    public interface ITransferListener {
        void onPreTransferSuccess();

        void onPreTransferFail();

        void onPreTransferProgress(int progress);
    }

    public static MessageMultiDBManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences preferences() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences("wukong_db",
                Context.MODE_PRIVATE);
    }

    public boolean needPreTransfer() {
        return !preferences().getBoolean("pre_transferred", false);
    }

    public void setTransferListener(ITransferListener listener) {
        this.listener = listener;
    }

    public void startPreTransfer(List<Class> tables) {
        final ITransferListener l = listener;
        if (tables == null || tables.isEmpty()) {
            main.post(l::onPreTransferFail);
            return;
        }
        final List<String> moved = new ArrayList<>();
        for (int i = 0; i < tables.size(); i++) {
            final String table = tables.get(i).getSimpleName();
            final int progress = (i + 1) * 100 / tables.size();
            final boolean last = i == tables.size() - 1;
            main.postDelayed(() -> {
                moved.add(table);
                l.onPreTransferProgress(progress);
                if (last) {
                    preferences().edit().putBoolean("pre_transferred", true)
                            .putString("tables", String.join(",", moved)).apply();
                    l.onPreTransferSuccess();
                }
            }, STEP_MILLIS * (i + 1));
        }
    }

    /** Stops the steps still to come; the listener hears nothing more. */
    public void cancelPreTransfer() {
        main.removeCallbacksAndMessages(null);
    }
}
