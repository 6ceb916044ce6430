package web.sdk.core.controller;

import web.sdk.core.view.IWebLoader;

/**
 * 加载器基类，持有容器配置
 */
public class BaseWebLoader implements IWebLoader {
    protected WebConfig config;

    public void setConfig(WebConfig config) {
        this.config = config;
    }
}
