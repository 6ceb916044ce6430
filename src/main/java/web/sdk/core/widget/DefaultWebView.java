/*
 * IWebView built on the platform WebView, with JavaScript enabled and the view made focusable.
 * setWebClienCallback installs a WebViewClient and a WebChromeClient that turn page start, page
 * finish, main-frame errors and received titles into calls on the given Callback. Calling it again
 * replaces both clients. runScript evaluates script text and discards the result.
 */
package web.sdk.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import web.sdk.core.view.IWebView;

/**
 * 系统 WebView 实现的 IWebView
 */
public class DefaultWebView extends WebView implements IWebView {

    @SuppressLint("SetJavaScriptEnabled")
    public DefaultWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        setFocusable(true);
    }

    @Override
    public void setWebClienCallback(final Callback callback) {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                callback.onPageStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                callback.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Subresource failures are dropped. Only a main-frame error, or one with no
                // request to check, reaches onLoadError, carrying the error's description or empty
                // text when the error is null.
                if (request == null || request.isForMainFrame()) {
                    callback.onLoadError(error == null ? "" : String.valueOf(error.getDescription()));
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                callback.onTitleReceived(title);
            }
        });
    }

    @Override
    public void requestContentFocus() {
        requestFocus();
    }

    @Override
    public void runScript(String jsCode) {
        evaluateJavascript(jsCode, null);
    }
}
