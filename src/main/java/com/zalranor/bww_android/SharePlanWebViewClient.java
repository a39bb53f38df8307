/*
 * A web client for the share-plan screen that hides the static WebView while a page loads, shows
 * it again when loading ends, and routes links by their scheme.
 */
package com.zalranor.bww_android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class SharePlanWebViewClient extends WebViewClient {
  final SharePlanNativeViewActivity activity;

  SharePlanWebViewClient(SharePlanNativeViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    SharePlanNativeViewActivity.webView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    SharePlanNativeViewActivity.webView.setVisibility(View.INVISIBLE);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // http and https links load in this WebView, file links are dropped, and any other scheme goes
    // to an ACTION_VIEW activity, after which the page reloads; returning true keeps the WebView
    // from handling the URL itself.
    if (url.startsWith("http:") || url.startsWith("https:")) {
      view.loadUrl(url);
    } else if (!url.startsWith("file:")) {
      Intent chat = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      activity.startActivity(chat);
      view.reload();
    }
    return true;
  }

}
