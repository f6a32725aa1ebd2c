/* Stand-in for the lightapp runtime's H5 page: a WebView that loads the page's URL. */
package com.alibaba.lightapp.runtime;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

public class H5Fragment extends Fragment implements IWebViewFragment {
    private WebView webView;

    /**
     * The URL travels in the fragment's arguments, which Android keeps when it recreates the
     * fragment.
     */
    public static H5Fragment newInstance(String url) {
        H5Fragment fragment = new H5Fragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    public String getUrl() {
        // Prefers the URL the WebView is showing, which changes as the user navigates, over the
        // one the fragment was created with.
        return webView != null && webView.getUrl() != null ? webView.getUrl() : getArguments().getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        // With a WebViewClient set, links open in this WebView rather than being handed to another
        // app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }

    @Override
    public boolean handleWebViewGoBack(Bundle bundle) {
        // True means back went back in page history; false leaves back to the caller.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void refresh(String url) {
        // Stored first so a view created later loads the new URL too.
        getArguments().putString("url", url);
        if (webView != null) {
            webView.loadUrl(url);
        }
    }
}
