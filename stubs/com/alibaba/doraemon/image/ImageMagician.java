/*
 * Stand-in for the base SDK's image loader: decodes a file path or URL (a media id or CDN URL from
 * the media server's stand-in) on a background thread,
 * keeps it in memory, sets it on the view on the main thread and tells the listeners (type 3:
 * load done, with the load's time in whole milliseconds, rounded up), or hands the drawable to a
 * callback.
 */
package com.alibaba.doraemon.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.MediaServer;

public class ImageMagician {
    public static final int TYPE_LOAD_DONE = 3;
    private final List<ImageEventListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Bitmap> bitmaps = new ConcurrentHashMap<>();

    public abstract static class DrawableLoadCallback {
        public abstract void onSuccess(Drawable drawable);

        public abstract void onException(String code, String reason);
    }

    private static Bitmap decode(String url) throws Exception {
        try (InputStream in = MediaServer.serves(url) ? MediaServer.open(url)
                : url.contains("://") ? new URL(url).openStream() : new FileInputStream(url)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    public void loadImageDrawable(final String url, int priority, boolean cache, Object requestHeaders,
            Object options, final DrawableLoadCallback callback) {
        new Thread(() -> {
            try {
                Bitmap bitmap = decode(url);
                main.post(() -> {
                    if (bitmap == null) {
                        callback.onException("decode", "cannot decode " + url);
                    } else {
                        callback.onSuccess(new BitmapDrawable(null, bitmap));
                    }
                });
            } catch (Exception e) {
                main.post(() -> callback.onException("load", String.valueOf(e)));
            }
        }, "ImageMagician").start();
    }

    public boolean hasImageCache(String url) {
        return url != null && bitmaps.containsKey(url);
    }

    public synchronized void registerEventListener(ImageEventListener listener) {
        listeners.add(listener);
    }

    public synchronized void unregisterEventListener(ImageEventListener listener) {
        listeners.remove(listener);
    }

    private synchronized List<ImageEventListener> listeners() {
        return new ArrayList<>(listeners);
    }

    public void setImageDrawable(ImageView view, String url, Object options) {
        setImageDrawable(view, url, options, 0, true, false, null);
    }

    public void setImageDrawable(final ImageView view, final String url, Object options,
            int priority, boolean cache, boolean blur, Object callback) {
        final long start = System.nanoTime();
        new Thread(() -> {
            Bitmap bitmap = null;
            String error = null;
            try {
                bitmap = decode(url);
            } catch (Exception e) {
                error = String.valueOf(e);
            }
            final Bitmap loaded = bitmap;
            final String message = loaded == null && error == null ? "cannot decode" : error;
            main.post(() -> {
                if (loaded == null) {
                    for (ImageEventListener l : listeners()) {
                        l.onError(-1, message, url, view);
                    }
                    return;
                }
                bitmaps.put(url, loaded);
                view.setImageBitmap(loaded);
                for (ImageEventListener l : listeners()) {
                    l.onImageProcessListener(TYPE_LOAD_DONE, view, url,
                            (System.nanoTime() - start + 999_999) / 1_000_000);
                }
            });
        }, "ImageMagician").start();
    }
}
