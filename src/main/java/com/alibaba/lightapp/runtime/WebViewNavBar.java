/* Stand-in for the lightapp runtime's navigation bar: the page's title over the page. */
package com.alibaba.lightapp.runtime;

import android.view.View;
import android.widget.TextView;

public class WebViewNavBar implements IWebViewNavBar {
    private final View view;
    private final TextView titleView;
    private IWebViewGoBackCallback goBackCallback;

    public WebViewNavBar(View view, TextView titleView) {
        this.view = view;
        this.titleView = titleView;
    }

    /** The page's go-back callback, which the home asks on back before it leaves. */
    public IWebViewGoBackCallback getWebViewGoBackCallback() {
        return goBackCallback;
    }

    @Override
    public void setWebViewGoBackCallback(IWebViewGoBackCallback callback) {
        goBackCallback = callback;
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
