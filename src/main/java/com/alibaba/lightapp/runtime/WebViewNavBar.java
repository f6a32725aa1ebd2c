/* Stand-in for the lightapp runtime's navigation bar: the page's title over the page. */
package com.alibaba.lightapp.runtime;

import android.view.View;
import android.widget.TextView;

public class WebViewNavBar implements IWebViewNavBar {
    private final View view;
    private final TextView titleView;

    public WebViewNavBar(View view, TextView titleView) {
        this.view = view;
        this.titleView = titleView;
    }

    @Override
    public void setWebViewGoBackCallback(IWebViewGoBackCallback callback) {
        // this bar shows only the title: it has no back button to call the callback
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public View getNavBarView() {
        return view;
    }

    @Override
    public Object getNuvaProvider() {
        return null;
    }

    @Override
    public void setThemeColor(int color) {
        titleView.setTextColor(color);
    }
}
