/*
 * Runs each download on its own new thread. start picks the authorization header; download then
 * opens the connection, rejects HTTP error statuses, streams the body into the part file while
 * reporting percent, and finally renames or deletes that file. The listener first hears
 * onTaskStart and then ends with onDownloadError, onDownloadCancel or onDownloadFinished. The
 * cancelled flag is the only state shared between the caller and the worker.
 */
package com.alibaba.android.dingtalkbase.tools;

import android.text.TextUtils;

import com.laiwang.protocol.media.MediaIdEncodingException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import unnamed.MediaIdDecoder;

/**
 * Downloads a URL (a media id is turned into its URL first) into a file of a directory on a worker
 * thread, telling the listener from that thread. The file stands under its name only once whole
 * ("<name>.tmp" meanwhile); a cancel stops the download and removes the part.
 */
public class FileDownloaderTask {
    public static final int ERROR_IO = -1;
    private final DownloadTaskListener listener;
    /**
     * Written by cancel on the caller's thread and read by the worker's loop; volatile makes the
     * write visible there. It is never cleared, so a start after cancel ends in onDownloadCancel
     * without reading any data.
     */
    private volatile boolean cancelled;

    public interface DownloadTaskListener {
        void onTaskStart();

        void onDownloadBegin(long downloadSize, String mimeType);

        void onDownloading(int progress, long totalSize);

        void onDownloadFinished(String fileDir, String fileName);

        void onDownloadCancel();

        void onDownloadError(DownloaderError error);
    }

    /** A failed download: the HTTP status, or ERROR_IO. */
    public static class DownloaderError extends Exception {
        private final int errorCode;

        public DownloaderError(int errorCode, String message) {
            super(message);
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    public FileDownloaderTask(DownloadTaskListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the download; the request carries authInfo as its Authorization, or mediaAuthInfo
     * when the url is a media id.
     */
    public void start(final String url, final String localDir, final String fileName,
            final String authInfo, final String mediaAuthInfo) {
        // The media-id check runs on the calling thread; the worker receives only the chosen
        // header value.
        new Thread(() -> download(url, localDir, fileName,
                MediaIdDecoder.isMediaId(url) ? mediaAuthInfo : authInfo), "FileDownloaderTask").start();
    }

    public void cancel() {
        cancelled = true;
    }

    private void download(String url, String localDir, String fileName, String auth) {
        listener.onTaskStart();
        File part = new File(localDir, fileName + ".tmp");
        try {
            URLConnection connection = new URL(MediaIdDecoder.toUrl(url)).openConnection();
            if (!TextUtils.isEmpty(auth)) {
                // This has to come before getResponseCode, which sends the request; headers cannot
                // be set once the connection is made.
                connection.setRequestProperty("Authorization", auth);
            }
            // A status of 400 or above is reported with its code and message before any part file
            // exists, so nothing has to be deleted.
            if (connection instanceof HttpURLConnection
                    && ((HttpURLConnection) connection).getResponseCode() >= 400) {
                HttpURLConnection http = (HttpURLConnection) connection;
                listener.onDownloadError(new DownloaderError(http.getResponseCode(), http.getResponseMessage()));
                return;
            }
            // This is -1 when the server sends no length, and then no onDownloading calls are
            // made.
            long total = connection.getContentLengthLong();
            listener.onDownloadBegin(total, connection.getContentType());
            // Both streams close at the end of this block, before the part file is renamed or
            // deleted.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                // cancelled is checked before each read, so a cancel takes effect after the
                // current 8 KB chunk has been written.
                for (int n; !cancelled && (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // Percent of bytes so far, computed in long arithmetic: 4096 of 16384
                        // bytes gives 25.
                        listener.onDownloading((int) (done * 100 / total), total);
                    }
                }
            }
            if (cancelled) {
                part.delete();
                listener.onDownloadCancel();
            } else if (part.renameTo(new File(localDir, fileName))) {
                listener.onDownloadFinished(localDir, fileName);
            } else {
                // A failed rename becomes an IOException, so the catch below deletes the part file
                // and reports ERROR_IO.
                throw new IOException("cannot write " + fileName);
            }
        } catch (IOException | MediaIdEncodingException e) {
            part.delete();
            listener.onDownloadError(new DownloaderError(ERROR_IO, e.getMessage()));
        }
    }
}
