/*
 * Holds the IWebView that page events are sent to. dispatchEvent runs the given script text in the
 * page, and does nothing when the view is null.
 */
package web.sdk.core.controller;

import web.sdk.core.view.IWebView;

/**
 * 网页容器配置：持有网页视图，向页面派发事件
 */
public class WebConfig {
    private final IWebView webView;

    public WebConfig(IWebView webView) {
        this.webView = webView;
    }

    /**
     * 在页面中执行事件脚本，如 "onKeyDown(19)"
     */
    public void dispatchEvent(String jsCode) {
        if (webView != null) {
            webView.runScript(jsCode);
        }
    }
}
