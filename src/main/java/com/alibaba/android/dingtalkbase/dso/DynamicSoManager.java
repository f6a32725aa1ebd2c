/*
 * loadSoList makes two passes over the assets: the first sums their sizes into a total, and the
 * second copies each one to a ".part" file and renames it into place. All callbacks except onStart
 * are posted to the main looper.
 */
package com.alibaba.android.dingtalkbase.dso;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.rimet.dynamicso.DynamicSoChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import unnamed.AppContextHolder;

/**
 * Fetches the named native libraries into the app's library folder on a worker thread and reports
 * the start, the progress in percent of the bytes, success and failure on the main thread. The
 * download source here is the app's own assets (dynamic_so/lib<name>.so).
 */
public class DynamicSoManager {
    /**
     * Passed to onException for every failure; the message is the exception's string form.
     */
    public static final String ERROR_FETCH = "so_fetch_failed";
    private static final DynamicSoManager INSTANCE = new DynamicSoManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static DynamicSoManager getInstance() {
        return INSTANCE;
    }

    public interface OnDynamicSoLoadCallback<T> {
        void onStart();

        void onSuccess(T result);

        void onProgress(T result, int progress);

        void onException(String code, String msg);
    }

    public void loadSoList(final List<String> soNames, final OnDynamicSoLoadCallback<Void> callback) {
        // Runs synchronously on the caller's thread, before the worker starts.
        callback.onStart();
        final Context context = AppContextHolder.getInstance().getContext();
        new Thread(() -> {
            try {
                AssetManager assets = context.getAssets();
                // The total is the sum of available() for each asset stream and is used only to
                // scale progress.
                long total = 0;
                for (String name : soNames) {
                    try (InputStream in = assets.open(asset(name))) {
                        total += in.available();
                    }
                }
                long done = 0;
                byte[] buffer = new byte[1024];
                for (String name : soNames) {
                    File target = DynamicSoChecker.getSoFile(context, name);
                    // Copying to a side file and renaming it means the target path never holds a
                    // half-written copy from this run.
                    File part = new File(target.getPath() + ".part");
                    try (InputStream in = assets.open(asset(name));
                         OutputStream out = new FileOutputStream(part)) {
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            // With a total of 2048 and 1024 bytes done, progress is 50. The
                            // product is computed in long to avoid overflow, and Math.max prevents
                            // division by zero when the total is 0.
                            final int progress = (int) (done * 100 / Math.max(total, 1));
                            main.post(() -> callback.onProgress(null, progress));
                        }
                    }
                    // renameTo reports failure by returning false, so that case is turned into an
                    // exception to reach onException.
                    if (!part.renameTo(target)) {
                        throw new java.io.IOException("cannot place " + target);
                    }
                }
                main.post(() -> callback.onSuccess(null));
            } catch (Exception e) {
                main.post(() -> callback.onException(ERROR_FETCH, String.valueOf(e)));
            }
        }, "DynamicSoManager").start();
    }

    /**
     * The name "foo" maps to dynamic_so/libfoo.so.
     */
    private static String asset(String soName) {
        return "dynamic_so/lib" + soName + ".so";
    }
}
