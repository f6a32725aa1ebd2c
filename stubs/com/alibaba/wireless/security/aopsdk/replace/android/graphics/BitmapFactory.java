/*
 * Stand-in for the security SDK's watched BitmapFactory: hands on to android.graphics.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;

public class BitmapFactory {
    public static Bitmap decodeFile(String path) {
        return android.graphics.BitmapFactory.decodeFile(path);
    }

    public static Bitmap decodeResource(Resources resources, int id) {
        return android.graphics.BitmapFactory.decodeResource(resources, id);
    }
}
