package com.zalranor.bww_android;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/** Keeps every URL the app loads into a WebView, as the page would receive them. */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    public static final List<String> loaded = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        loaded.add(url);
    }
}
