package com.alibaba.android.dingtalkui.skin;

/**
 * A view that paints itself with the current skin.
 */
public interface IDtSkinView {
    boolean isSupportSkin();

    void setSupportSkin(boolean supportSkin);

    void renderSkin();
}
