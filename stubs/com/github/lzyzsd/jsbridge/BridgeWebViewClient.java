/*
 * Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge), which no registry serves: the
 * WebViewClient of a BridgeWebView. It takes the page's jsbridge:// navigations as messages (see
 * BridgeWebView for the protocol) and lets queued app-to-page calls through once a page has loaded.
 */
package com.github.lzyzsd.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    /** Delivers a jsbridge:// URL to its handler and keeps the WebView from loading it. */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(BridgeWebView.SCHEME)) {
            webView.handleMessage(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        webView.setPageReady(false);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.setPageReady(true);
    }
}
