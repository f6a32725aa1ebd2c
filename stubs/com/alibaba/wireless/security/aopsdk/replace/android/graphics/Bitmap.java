/*
 * Stand-in for the security SDK's watched Bitmap: hands on to android.graphics.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.graphics;

public class Bitmap {
    public static android.graphics.Bitmap createScaledBitmap(android.graphics.Bitmap src,
            int width, int height, boolean filter) {
        return android.graphics.Bitmap.createScaledBitmap(src, width, height, filter);
    }
}
