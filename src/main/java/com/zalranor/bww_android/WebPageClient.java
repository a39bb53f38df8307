/*
 * Hides the WebView while a page loads and shows it once loading finishes, then calls the page's
 * checkremembermeAfterLogout. http and https links load inside the view. Other schemes, except
 * file:, go to an outside app through ACTION_VIEW.
 */
package com.zalranor.bww_android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {
    final MainActivity activity;
    WebPageClient(MainActivity _activity) { this.activity = _activity; }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        MainActivity.webView.setVisibility(View.VISIBLE);
        MainActivity.webView.loadUrl("javascript:(function(){checkremembermeAfterLogout();})()");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        MainActivity.webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http:") || url.startsWith("https:")) {
            view.loadUrl(url);
            return true;
        } else {
            // file: URLs return true without loading, so they stay blocked. Any other scheme, such
            // as a mailto: link, opens externally and the current page reloads. startActivity
            // throws ActivityNotFoundException if no app handles the scheme.
            if(!url.startsWith("file:")) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(browserIntent);
                view.reload();
            }
            return true;
        }
    }
}
