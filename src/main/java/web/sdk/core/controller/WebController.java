package web.sdk.core.controller;

import web.sdk.core.view.IWebLoader;
import web.sdk.core.view.IWebView;

/**
 * 网页容器控制：加载页面、后退、生命周期，并记录页面标题（标题 "error" 表示加载失败）
 */
public class WebController {
    private final IWebView webView;
    private final Object bridge;
    private final WebConfig config;
    private IWebLoader loader;
    private WebHandler handler;
    private String title;
    private boolean error;

    public WebController(IWebView webView, Object bridge) {
        this.webView = webView;
        this.bridge = bridge;
        this.config = new WebConfig(webView);
    }

    public WebConfig getConfig() {
        return config;
    }

    public void setLoader(IWebLoader loader) {
        this.loader = loader;
    }

    public void setHandler(WebHandler handler) {
        this.handler = handler;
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
        this.title = title;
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
