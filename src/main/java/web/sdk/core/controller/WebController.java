/*
 * Drives an IWebView for its host. loadUrl clears the error flag before loading, and updateTitle
 * sets the flag only when the page title is exactly "error". The title check therefore counts only
 * if it arrives after the load it belongs to. goBack steps back only when the view has history.
 * Pause, resume and destroy go straight to the view. getConfig always returns the one WebConfig
 * built over the same view in the constructor.
 */
package web.sdk.core.controller;

import web.sdk.core.view.IWebLoader;
import web.sdk.core.view.IWebView;

/**
 * 网页容器控制：加载页面、后退、生命周期，并由页面标题记下加载失败（标题 "error"）
 */
public class WebController {
    private final IWebView webView;
    private final WebConfig config;
    private boolean error;

    public WebController(IWebView webView, Object bridge) {
        this.webView = webView;
        this.config = new WebConfig(webView);
    }

    public WebConfig getConfig() {
        return config;
    }

    public void setLoader(IWebLoader loader) {
    }

    public void setHandler(WebHandler handler) {
    }

    public void loadUrl(String url) {
        error = false;
        webView.loadUrl(url);
    }

    /**
     * 页面有历史时后退并返回 true
     */
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void updateTitle(String title) {
        // An equality test, so a null title or "Error" with a capital letter clears the flag.
        error = "error".equals(title);
    }

    public boolean hasError() {
        return error;
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void onRestart() {
    }

    public void onStop() {
    }

    public void onUserLeaveHint() {
    }

    public void onDestroy() {
        webView.destroy();
    }
}
