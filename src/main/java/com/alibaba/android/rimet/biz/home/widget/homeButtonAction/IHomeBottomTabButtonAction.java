package com.alibaba.android.rimet.biz.home.widget.homeButtonAction;

import unnamed.TabButtonStyle;

/**
 * How a Fern tab button shows its style and its selection.
 */
public interface IHomeBottomTabButtonAction {
    void updateButtonStyle(TabButtonStyle style);

    void select();

    void unSelect();
}
