/*
 * Shows a red dot at once, then asks the app's image loader to replace it with the notice's image.
 * A media id is first converted into a URL.
 */
package com.alibaba.android.rimet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.dingtalk.launcherbase.home.ImageNoticeModel;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import unnamed.MediaIdDecoder;

/**
 * A badge that shows a picture: a red dot until the notice's image has loaded.
 */
public class ImageRedDot extends ImageView {
    public ImageRedDot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindNotice(ImageNoticeModel notice) {
        // The dot is set first so it stays visible when decoding fails, the URL is null, or the
        // image never loads.
        setImageResource(com.taobao.tao.log.R.drawable.home_red_dot);
        String url = notice.imageUrl;
        try {
            if (MediaIdDecoder.isMediaId(url)) {
                url = MediaIdDecoder.toUrl(url);
            }
        } catch (Exception e) {
            return;
        }
        // A null URL, whether from the notice or from the conversion, leaves the dot in place.
        if (url != null) {
            ((ImageMagician) Doraemon.getArtifact("IMAGE")).setImageDrawable(this, url, null, 0, true, false, null);
        }
    }
}
