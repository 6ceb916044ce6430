/*
 * Bridge object that holds no state: the constructor and both setters keep nothing they are given,
 * and isShowProgressBar answers true on every call.
 */
package com.prisazo.ad.bridge;

import com.prisazo.ad.web.BaseWebActivity;

import web.sdk.core.controller.WebConfig;

/**
 * 网页与宿主之间的桥（以 "AndroidWebView" 注入页面）
 */
public class JsBridge {

    public JsBridge(BaseWebActivity activity) {
    }

    public void setConfig(WebConfig config) {
    }

    public void setDelegate(JsBridge delegate) {
    }

    /**
     * 页面加载时显示进度条
     */
    public boolean isShowProgressBar() {
        return true;
    }
}
