/*
 * An immutable value with three resource ids set once in the constructor; GuidePagerAdapter reads
 * them to set a page's image, title and subtitle.
 */
package com.alibaba.android.rimet.biz.home.guide;

/**
 * One page of the new-user guide: its picture, title and subtitle.
 */
public class FernGuideItem {
    private final int drawableRes;
    private final int titleRes;
    private final int subTitleRes;

    public FernGuideItem(int drawableRes, int titleRes, int subTitleRes) {
        this.drawableRes = drawableRes;
        this.titleRes = titleRes;
        this.subTitleRes = subTitleRes;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getSubTitleRes() {
        return subTitleRes;
    }
}
