/*
 * Session client that forwards loadUrl() to the WebView set through bindWebView(). bindWebView()
 * must run before the first loadUrl(), and destroy() drops the reference so the client no longer
 * holds the view.
 */
package com.norvilio.aicontrol.sonic;

import android.webkit.WebView;

import com.tencent.sonic.sdk.SonicSessionClient;

/**
 * Loads the pages of a cache session into the WebView bound to it.
 */
public class AppSonicSessionClient extends SonicSessionClient {

    private WebView webView;

    public void bindWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void destroy() {
        super.destroy();
        webView = null;
    }
}
