package com.prisazo.libweb.delegate;

import android.webkit.WebView;

/**
 * Calls the page's JavaScript handlers (onKeyDown(...), onPause(), notifyVip(...), ...) in the
 * WebView it is given, on the WebView's thread.
 */
public class EpgLogDelegate {
    private WebView mWebView;

    public static EpgLogDelegate newInstance() {
        return new EpgLogDelegate();
    }

    public void setWebView(WebView webView) {
        mWebView = webView;
    }

    public void webLoadJavascript(final String js) {
        final WebView webView = mWebView;
        if (webView == null) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + js);
            }
        });
    }
}
