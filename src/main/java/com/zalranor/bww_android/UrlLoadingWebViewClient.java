/*
 * Keeps navigation inside the WebView: each requested URL is loaded into the same view, and
 * returning true tells the WebView the host has handled it.
 */
package com.zalranor.bww_android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlLoadingWebViewClient extends WebViewClient {
    final MainActivity activity;
    UrlLoadingWebViewClient(MainActivity _activity) {
        this.activity = _activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

}
