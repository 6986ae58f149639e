/*
 * WebView client for the test screen; the page-start, page-finish and error callbacks only pass
 * through to WebViewClient.
 */
package com.dradaro.activities;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class TestWebViewClient extends WebViewClient {
    final InteractTestActivity activity;

    TestWebViewClient(InteractTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * Every link is loaded into this same WebView, and true is returned, so the system does not
     * open the URL in another app.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
