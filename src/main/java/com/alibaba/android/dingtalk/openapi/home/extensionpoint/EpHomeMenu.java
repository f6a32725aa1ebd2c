package com.alibaba.android.dingtalk.openapi.home.extensionpoint;

import android.graphics.drawable.Drawable;

import com.alibaba.android.dingtalk.extension.action.Iconfont;

/**
 * A menu of the home "+" menu that a plugin contributes.
 */
public interface EpHomeMenu {
    boolean isVisible();

    boolean isEnabled();

    EpHomeMenuObject getMenuObject();

    /** What a menu row shows: the title and one of a drawable, an icon-font glyph or an icon URL. */
    class EpHomeMenuObject {
        public String title;
        public Drawable icon;
        public Iconfont iconfont;
        public String iconUrl;
    }
}
