/*
 * Loader with no behaviour of its own: setConfig accepts a WebConfig and does nothing with it.
 */
package web.sdk.core.controller;

import web.sdk.core.view.IWebLoader;

/**
 * 加载器基类
 */
public class BaseWebLoader implements IWebLoader {

    public void setConfig(WebConfig config) {
    }
}
