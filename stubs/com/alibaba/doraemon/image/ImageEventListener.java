/*
 * Stand-in for the base SDK's image-load listener; onImageProcessListener type 3 is a load done.
 */
package com.alibaba.doraemon.image;

import android.view.View;

public interface ImageEventListener {
    void onMemoryOverflow(long availableMemorySize, long usedMemorySize, String[] urls);

    void onDownloadProgressListener(View imageView, int downloadProgress, String url);

    void onError(int errorCode, String errorMsg, String url, View imageView);

    void onImageProcessListener(int type, View imageView, String url, long costTimes);
}
