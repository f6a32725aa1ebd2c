/*
 * Stand-in for the Doraemon SDK's storage paths: a cache directory of the app in external
 * storage, or in internal storage when there is none.
 */
package com.alibaba.doraemon.utils;

import android.content.Context;

import java.io.File;

public class StorageUtils {
    public enum FileType {
        MULTIMEDIA
    }

    public static String getExternalCacheDir(Context context, String dir, String subDir, FileType type) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(new File(base, dir), subDir).getAbsolutePath();
    }
}
