/*
 * Declares the JsCallback interface that host pages implement, plus an onResume method with an
 * empty body.
 */
package com.prisazo.ad.bridge;

/**
 * 网页容器生命周期钩子
 */
public class WebLifecycleHook {

    /**
     * 宿主页面实现：页面回调、重新加载、重建网页视图
     */
    public interface JsCallback {
        boolean onJsCallback(Object message);

        void reload();

        void restart();
    }

    public void onResume() {
    }
}
