/* Stand-in for the lightapp runtime's navigation bar of a web page. */
package com.alibaba.lightapp.runtime;

import android.view.View;

public interface IWebViewNavBar {
    void setWebViewGoBackCallback(IWebViewGoBackCallback callback);

    void setTitle(String title);

    View getNavBarView();

    Object getNuvaProvider();

    void setThemeColor(int color);
}
