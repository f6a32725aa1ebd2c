package com.alibaba.android.dingtalk.extension.action;

/**
 * An icon-font glyph, given by the string resource that holds it.
 */
public class Iconfont {
    public int textResId;

    public Iconfont(int textResId) {
        this.textResId = textResId;
    }
}
