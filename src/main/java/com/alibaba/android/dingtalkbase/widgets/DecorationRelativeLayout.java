/*
 * Lazily adds one full-size ImageView and loads the decoration into it through the "IMAGE"
 * artifact, turning a media id into its URL first.
 */
package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.dingtalkbase.utils.UrlMatcher;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

/**
 * A layout that draws a decoration image over its children (e.g. a frame around an avatar).
 */
public class DecorationRelativeLayout extends RelativeLayout {
    private ImageView decorationView;

    public DecorationRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDecoration(String mediaId, Object options) {
        // Created once and reused by later calls. It is added after the existing children, so by
        // default it draws above them, while children added later draw above it.
        if (decorationView == null) {
            decorationView = new ImageView(getContext());
            addView(decorationView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        ((ImageMagician) Doraemon.getArtifact("IMAGE")).setImageDrawable(decorationView,
                UrlMatcher.getMediaUrl(mediaId), null, 20, true, false, null);
    }
}
