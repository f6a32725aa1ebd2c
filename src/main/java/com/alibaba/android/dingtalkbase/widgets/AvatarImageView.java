/*
 * Shows either a remote image through the "IMAGE" artifact or, when there is no URL, a white
 * first-letter drawable on a fixed colour background. loadAvatar and setAvatarInfo both pass
 * through setImageUrl.
 */
package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.android.dingtalkbase.utils.UrlMatcher;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import unnamed.TextIconDrawable;

/**
 * A person's or organisation's picture: loaded from its URL, else the name's first letter.
 */
public class AvatarImageView extends AppCompatImageView {

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String name, String url, Object options) {
        // With no name either, the view is cleared and made transparent; the name "Li" with no URL
        // shows "L".
        if (TextUtils.isEmpty(url)) {
            setImageDrawable(TextUtils.isEmpty(name) ? null
                    : new TextIconDrawable(name.substring(0, 1), Color.WHITE));
            setBackgroundColor(TextUtils.isEmpty(name) ? Color.TRANSPARENT : 0xFF3296FA);
            return;
        }
        ((ImageMagician) Doraemon.getArtifact("IMAGE")).setImageDrawable(this, url, null, 20,
                true, false, null);
    }

    public void loadAvatar(String name, String url) {
        setImageUrl(name, url, null);
    }

    public void setAvatarInfo(String name, String mediaId) {
        // A media id that fails to decode yields null, so the first-letter fallback is shown.
        setImageUrl(name, UrlMatcher.getMediaUrl(mediaId), null);
    }
}
