package com.prisazo.ad.bridge;

import com.prisazo.ad.web.BaseWebActivity;

import web.sdk.core.controller.WebConfig;

/**
 * 网页与宿主之间的桥（以 "AndroidWebView" 注入页面）
 */
public class JsBridge {
    private final BaseWebActivity activity;
    private WebConfig config;
    private JsBridge delegate;

    public JsBridge(BaseWebActivity activity) {
        this.activity = activity;
    }

    public void setConfig(WebConfig config) {
        this.config = config;
    }

    public void setDelegate(JsBridge delegate) {
        this.delegate = delegate;
    }

    /**
     * 页面加载时显示进度条
     */
    public boolean isShowProgressBar() {
        return true;
    }
}
