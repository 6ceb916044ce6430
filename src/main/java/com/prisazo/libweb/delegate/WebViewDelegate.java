/*
 * Wraps a WebView so pages can talk to the app through JavaScript bridges. The constructor clears
 * cookies, applies settings, registers the bridge objects and installs its own clients. Host key
 * events and lifecycle callbacks reach the page as injected script calls made through
 * EpgLogDelegate.webLoadJavascript. Load failures set isLoadError, either from the client's
 * onReceivedError or from an error-like page title, and onBackPressed checks that flag before
 * walking history. onDestroy destroys the WebView and nulls it, and onPause, onResume and
 * setVideoJavaScriptDelegate then dereference it without a check, so they must not be called after
 * it.
 */
package com.prisazo.libweb.delegate;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prisazo.libweb.iml.AppJavascriptInterface;
import com.prisazo.libweb.iml.VideoJavaScriptInterface;
import com.prisazo.libweb.util.KeyCodeUtil;
import com.prisazo.libweb.util.LogUtils;

import java.lang.reflect.Field;

public class WebViewDelegate {

    /**
     * Global names under which the bridge objects are visible to page script.
     */
    public static final String ANDROID_WEB_VIEW = "AndroidWebView";
    public static final String ANDROID_VIDEO = "AndroidVideo";
    public static final String ANDROID_APP_WEB = "AndroidAppWeb";
    private static final String TAG = "WebViewDelegate";

    private WebView mWebView;
    /**
     * Cleared whenever a new title arrives, then set again if that title looks like an error or a
     * request fails; while it is true, onBackPressed returns false instead of walking history.
     */
    private boolean isLoadError;
    private JavaScriptDelegate mJavaScriptDelegate;
    private EpgLogDelegate mEpgLogDelegate;
    private VideoJavaScriptInterface mVideoJavaScriptDelegate;
    private AppJavascriptInterface mAppJavascriptInterface;

    /**
     * Field initializers, including mWebViewClient, run before this body, so init() can install
     * the client. The video bridge is still null at this point, so it is only registered later
     * through setVideoJavaScriptDelegate.
     */
    public WebViewDelegate(WebView webView, JavaScriptDelegate javaScriptDelegate, AppJavascriptInterface
            appJavascriptInterface) {
        mWebView = webView;
        mJavaScriptDelegate = javaScriptDelegate;
        mAppJavascriptInterface = appJavascriptInterface;
        mEpgLogDelegate = EpgLogDelegate.newInstance();
        mEpgLogDelegate.setWebView(mWebView);
        init();
    }

    /**
     * Cookies stay enabled but are wiped. From API 21 the removal is asynchronous and its result
     * is only logged; older versions use the synchronous call.
     */
    private void cleanCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {
                    LogUtils.i(TAG, "removeAllCookies onReceiveValue: " + aBoolean);
                }
            });
        } else {
            cookieManager.removeAllCookie();
        }
    }

    private void init() {
        cleanCookie();
        initWebView();
        setWebSetting();
    }

    /**
     * The three interfaces named below are dropped before the app's own bridges are added. Focus
     * is requested so key events are delivered to this view.
     */
    private void initWebView() {
        setWebSetting();
        mWebView.clearCache(true);
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);//取消硬件GPU加速
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setFocusable(true);
        mWebView.requestFocus();

        mWebView.addJavascriptInterface(mJavaScriptDelegate, ANDROID_WEB_VIEW);

        if (mAppJavascriptInterface != null) {
            mWebView.addJavascriptInterface(mAppJavascriptInterface, ANDROID_APP_WEB);
        }
        if (mVideoJavaScriptDelegate != null) {
            mWebView.addJavascriptInterface(mVideoJavaScriptDelegate, ANDROID_VIDEO);
        }

        mWebView.setWebViewClient(mWebViewClient);
        // Page titles are passed to onReceivedTitle, which derives the load-error flag from them.
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                WebViewDelegate.this.onReceivedTitle(title);
            }
        };
        mWebView.setWebChromeClient(wvcc);
    }

    /**
     * Key-up events always return false. Each forward goes through whatever client is current, so
     * after setWebViewClient the page only sees keys if the replacement calls onKeyEvent.
     */
    private boolean onWebKey(int key, KeyEvent event) {
        LogUtils.i(TAG, "onWebKey: " + key);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {// 只处理按下
            // With the default client, key code 19 reaches the page once, as onKeyDown(19),
            // through shouldOverrideKeyEvent and onKeyEvent.
            // Back and volume keys are consumed only when the page asks to intercept them. Volume
            // otherwise returns false, so the system changes the volume. Every other key-down is
            // consumed.
            if (KeyCodeUtil.isBackKey(key)) {
                // The back key is forwarded before the interception check, so the page receives
                // onKeyDown even when the key is not consumed, and before any onBackPressed()
                // call.
                mWebViewClient.shouldOverrideKeyEvent(mWebView, event);
                if (mJavaScriptDelegate.isInterceptBackKey()) {
                    mEpgLogDelegate.webLoadJavascript("onBackPressed()");
                    return true;
                }
            } else if (KeyCodeUtil.isVolumeKey(key)) {
                // 本地处理
                if (mJavaScriptDelegate != null && mJavaScriptDelegate.isInterceptVolumeKey()) {
                    mWebViewClient.shouldOverrideKeyEvent(mWebView, event);
                    return true;
                }
            } else {
                mWebViewClient.shouldOverrideKeyEvent(mWebView, event);
                return true;
            }
        }
        return false;
    }

    /**
     * Walks three private fields by name down to a static object and sets that object's
     * window-manager field. A missing field or an access failure throws, the exception is
     * swallowed, and nothing is changed. If the static object is null, the method returns without
     * changing anything.
     */
    private void setConfigCallback(android.view.WindowManager windowManager) {
        try {
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            Object configCallback = field.get(null);
            if (null == configCallback) {
                return;
            }

            field = field.getType().getDeclaredField("mWindowManager");
            field.setAccessible(true);
            field.set(configCallback, windowManager);
        } catch (Exception e) {

        }
    }

    /**
     * LOAD_NO_CACHE, together with clearCache in initWebView, makes pages load from the network
     * rather than from stored copies.
     */
    private void setWebSetting() {
        // 设置WebView属性，能够执行Javascript脚本
        WebSettings ws = mWebView.getSettings();
        ws.setJavaScriptEnabled(true); // 设置WebView是否支持JavaScript
        ws.setLoadWithOverviewMode(true);//设置WebView是否以概览模式加载页面
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setSavePassword(false);
        ws.setUseWideViewPort(true); // 设置WebView是否使用预览模式加载界面
        ws.setLoadWithOverviewMode(true);// 设置WebView是否以概览模式加载页面
        ws.setSupportZoom(false);// 设置WebView是否支持变焦
        ws.setDatabaseEnabled(false);//不启用数据库
        ws.setAllowFileAccess(false);//不允许访问file协议
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);
    }

    public EpgLogDelegate getEpgLogDelegate() {
        return mEpgLogDelegate;
    }

    public VideoJavaScriptInterface getVideoJavaScriptDelegate() {
        return mVideoJavaScriptDelegate;
    }

    public void goLinuxView(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final String strHtml = url.replace(" ", "");
        LogUtils.i(TAG, "goLinuxView:url= " + strHtml);
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(strHtml);
            }
        });
    }

    public boolean isLoadError() {
        return isLoadError;
    }

    /**
     * The checks run in a fixed order: page interception, then the error flag, then history. With
     * the extra-back flag set, two history steps are taken. If the second step is unavailable, the
     * method returns false even though the first goBack was already issued.
     */
    public boolean onBackPressed() {
        LogUtils.i(TAG, "onBackPressed: ");
        // 后退
        if (mJavaScriptDelegate.isInterceptBackKey()) {
            mEpgLogDelegate.webLoadJavascript("onBackPressed()");
            return true;
        }
        if (isLoadError) {
            return false;
        }
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            if (mJavaScriptDelegate.isExtraGoBack()) {
                LogUtils.i(TAG, "onBackPressed: isExtraGoBack");
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The page is told onDestroy() first, while it can still run script. Blank content is loaded
     * and JavaScript is disabled before the clients are detached and the view is destroyed.
     */
    public void onDestroy() {
        mEpgLogDelegate.webLoadJavascript("onDestroy()");
        cleanCookie();
        setConfigCallback(null);
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.removeAllViews();
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.freeMemory();
            mWebView.destroy();
            mWebView = null;
        }
        if (mJavaScriptDelegate != null) {
            mJavaScriptDelegate.release();
        }
    }

    /**
     * Returns true when the key was consumed and should not reach the default handling.
     */
    public boolean onKeyDown(KeyEvent event) {
        return onWebKey(event.getKeyCode(), event);
    }

    /**
     * The integer key code is formatted into the call, so code 21 injects "onKeyDown(21)". Any
     * action other than ACTION_DOWN is reported as a key-up.
     */
    public void onKeyEvent(WebView view, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            mEpgLogDelegate.webLoadJavascript(String.format("onKeyDown(%1$s)", event.getKeyCode()));
        } else {
            mEpgLogDelegate.webLoadJavascript(String.format("onKeyUp(%1$s)", event.getKeyCode()));
        }
    }

    /**
     * pauseTimers applies to every WebView in the process; onResume undoes it with resumeTimers.
     */
    public void onPause() {
        mWebView.onPause();
        mEpgLogDelegate.webLoadJavascript("onPause()");
        mWebView.pauseTimers();
    }

    /**
     * The flag is reset first, so a later normal title clears an earlier error. For example,
     * "Network Error" sets the flag because of the case-insensitive "error" match, while "Home"
     * leaves it false.
     */
    public void onReceivedTitle(String title) {
        isLoadError = false;
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if ("找不到网页".equals(title) || "网页无法打开".equals(title)
                || title.contains("无法") || title.contains("找不到")
                || title.toLowerCase().contains("error")) {
            isLoadError = true;
        }
    }

    public void onRestart() {
        mEpgLogDelegate.webLoadJavascript("onRestart()");
    }

    public void onResume() {
        mWebView.onResume();
        mEpgLogDelegate.webLoadJavascript("onResume()");
        mWebView.resumeTimers();
    }

    public void onStop() {
        mEpgLogDelegate.webLoadJavascript("onStop()");
    }

    public void onUserLeaveHint() {
        mEpgLogDelegate.webLoadJavascript("onUserLeaveHint()");
    }

    /**
     * Unlike the constructor, this does not call setWebView on the replacement.
     */
    public void setEpgLogDelegate(EpgLogDelegate epgLogDelegate) {
        mEpgLogDelegate = epgLogDelegate;
    }

    public void setLoadError(boolean loadError) {
        isLoadError = loadError;
    }

    /**
     * Passing null clears the field but leaves any earlier registration on the WebView in place.
     */
    public void setVideoJavaScriptDelegate(VideoJavaScriptInterface videoJavaScriptDelegate) {
        mVideoJavaScriptDelegate = videoJavaScriptDelegate;
        if (mVideoJavaScriptDelegate != null) {
            mWebView.addJavascriptInterface(mVideoJavaScriptDelegate, ANDROID_VIDEO);
        }
    }

    /**
     * 加载出错时标记，并把按键事件转发给网页。
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        // Any failing request sets the flag, because the request is not checked for being the main
        // frame.
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            isLoadError = true;
        }

        // The key is reported to the page and the default result is still returned, so the
        // WebView's own key handling carries on as well.
        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            onKeyEvent(view, event);
            return super.shouldOverrideKeyEvent(view, event);
        }
    };

    /**
     * A null argument is ignored. The replacement also receives onWebKey's forwarding, and load
     * errors set isLoadError only if the replacement does so itself.
     */
    public void setWebViewClient(WebViewClient webViewClient) {
        if (webViewClient != null) {
            mWebViewClient = webViewClient;
            mWebView.setWebViewClient(webViewClient);
        }
    }
}
