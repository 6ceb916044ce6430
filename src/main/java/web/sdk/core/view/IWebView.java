/*
 * Contract between WebController and a concrete web view. The controller calls the load,
 * navigation, script and lifecycle methods. The implementation reports page start, page finish,
 * load errors and titles through the one Callback registered with setWebClienCallback.
 */
package web.sdk.core.view;

/**
 * 网页视图：WebController 通过它加载页面、后退、执行脚本，页面事件经 Callback 通知宿主
 */
public interface IWebView {

    interface Callback {
        void onPageStarted(String url);

        void onPageFinished(String url);

        void onLoadError(String msg);

        void onTitleReceived(String title);
    }

    void setWebClienCallback(Callback callback);

    void addJavascriptInterface(Object bridge, String name);

    void requestContentFocus();

    void loadUrl(String url);

    boolean canGoBack();

    void goBack();

    void runScript(String jsCode);

    void onPause();

    void onResume();

    void destroy();
}
