/*
 * Stand-in for the security SDK's watched ImageView call: hands on to android.widget.ImageView.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.widget;

import android.graphics.drawable.Drawable;

public class ImageView {
    public static void setImageDrawable(android.widget.ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
