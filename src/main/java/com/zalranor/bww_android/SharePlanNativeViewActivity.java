/*
 * Shows a shared plan page in a WebView. The plan name and URL come from intent extras; the name
 * becomes the heading, and the URL is loaded only on a fresh start. The WebView is kept in a
 * static field so that its client can hide and show it while pages load. Its state is saved to and
 * restored from the instance-state bundle, so a recreated activity brings back the earlier page
 * instead of loading the URL again.
 */
package com.zalranor.bww_android;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.TextView;

public class SharePlanNativeViewActivity extends AppCompatActivity {

  public String planUrl = "";
  /**
   * This field is static so that SharePlanWebViewClient can reach it; each onCreate replaces it
   * with the view from the new layout.
   */
  public static WebView webView;
  public String planName = "";
  TextView headingView;
  TextView backView;

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_share_plan_native_view);
    Intent backIntent = getIntent();
    planName      = backIntent.getStringExtra("SharePlanName");
    planUrl       = backIntent.getStringExtra("SharePlanURL");

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // Remote WebView debugging is switched on only for debuggable builds.
      if ((0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)))
        WebView.setWebContentsDebuggingEnabled(true);
    }

    webView             = findViewById(R.id.webplan);
    headingView         = (TextView) findViewById(R.id.txtHeading);
    headingView.setText(planName);
    backView            = (TextView) findViewById(R.id.txtBack);
    backView.setOnClickListener(new SharePlanCloseListener(this));
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      webView.getSettings().setAllowFileAccess(true);
      webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
      webView.getSettings().setAllowFileAccessFromFileURLs(false);
    }

    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
      // permitAll lifts the StrictMode thread checks, so disk or network work on the main thread
      // is not flagged.
      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
      StrictMode.setThreadPolicy(policy);
    }
    webView.getSettings().setUserAgentString(MainActivity.userAgent);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setLoadsImagesAutomatically(true);

    webView.getSettings().setMixedContentMode(0);
    webView.getSettings().setAllowFileAccess(true);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setDisplayZoomControls(true);

    webView.getSettings().setAllowFileAccessFromFileURLs(false);
    webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

    webView.setWebViewClient(new SharePlanWebViewClient(this));
    // On recreation this load is skipped, and the state restored in onRestoreInstanceState
    // supplies the page instead.
    if (savedInstanceState == null) {
      webView.loadUrl(planUrl);
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Runs after onCreate, so webView already points to the view of the new layout.
    webView.restoreState(savedInstanceState);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    webView.saveState(outState);
  }
}
