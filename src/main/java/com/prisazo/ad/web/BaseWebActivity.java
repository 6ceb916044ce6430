/*
 * Hosts an ad web page in a web view stacked over a VideoView and driven through the web.sdk
 * WebController. onCreate inflates the layout, then initViews places the VideoView at index 0 and
 * the web view at index 1. Next, initWebView wires the controller, JS bridge, loader and handler,
 * and finally calls openPage. openPage loads the URL that getTargetUrl and buildUrl assemble from
 * the intent's extras and query parameters. Page callbacks toggle the progress bar, loading text
 * and error view, while lifecycle and key events are forwarded to the controller and the page.
 * Subclasses supply the default URL, the handler and any extra URL parameters.
 */
package com.prisazo.ad.web;

import web.sdk.core.controller.BaseWebLoader;
import web.sdk.core.controller.WebConfig;
import web.sdk.core.controller.WebController;
import web.sdk.core.controller.WebHandler;
import web.sdk.core.log.LogUtil;
import web.sdk.core.view.IWebLoader;
import web.sdk.core.view.IWebView;
import web.sdk.core.widget.DefaultWebView;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.prisazo.ad.bridge.JsBridge;
import com.prisazo.ad.bridge.VideoWebLoader;
import com.prisazo.ad.bridge.WebLifecycleHook;
import com.prisazo.ad.lib.R;
import com.prisazo.ad.util.FileUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public abstract class BaseWebActivity extends AppCompatActivity implements IWebView.Callback, WebLifecycleHook.JsCallback {

    private static final String TAG = "BaseWebActivity";
    /**
     * switchWebView treats 0 as compat, this value as system, and anything else as the
     * DefaultWebView from createWebView. initViews and restart both pass 2.
     */
    protected static final int WEB_MODE_SYSTEM = 1;
    private TextView loadingText;
    private String typeParam;
    private String contentIdParam;
    private String userIdParam;
    private String accessIdParam;
    private String stbNameParam;
    private ProgressBar progressBar;
    protected WebConfig webConfig;
    protected IWebView webView;
    private String currentUrl;
    /**
     * Set by refreshPage and cleared by the next error-free onPageFinished.
     */
    private boolean loadFailed;
    /**
     * Becomes true on the first error-free onPageFinished. From then on, the progress bar is shown
     * at each page start and hidden at each finish, and the loading text is scheduled for removal
     * only that first time.
     */
    private boolean titleScheduled;
    /**
     * Records whether Back DOWN was absorbed by web history, so handleBackKey can absorb the
     * matching UP as well.
     */
    private boolean backKeyConsumed;
    protected JsBridge jsBridge;
    protected WebController webController;
    /**
     * onResume forwards to this hook only when it is non-null.
     */
    WebLifecycleHook webLifecycleHook;
    private View errorView;
    private VideoView videoView;
    public RelativeLayout rootLayout;

    /**
     * DOM storage, the database and the app cache are turned on. The database path points into the
     * app cache directory, which onDestroy deletes, so this stored data does not outlive the
     * activity.
     */
    private IWebView createWebView() {
        DefaultWebView webview = new DefaultWebView(this);
        WebSettings webSettings = webview.getSettings();
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setDomStorageEnabled(true);
        return webview;
    }


    /**
     * The order matters: the controller must exist before its config can be read. createWebLoader
     * needs the VideoView, so initViews must already have run. openPage comes last, so the page
     * loads only after the bridge, loader, handler, callbacks and settings are in place. reload
     * calls this method again and rewires everything around the current web view.
     */
    private void initWebView() {
        LogUtil.d("BaseWebActivity", "init: ");
        jsBridge = new JsBridge(this);
        webController = new WebController(webView, jsBridge);
        webConfig = webController.getConfig();
        LogUtil.attach(webConfig);
        // A second bridge receives the config and is given jsBridge as its delegate. This second
        // bridge is the object the page sees under the name "AndroidWebView".
        JsBridge bridge = new JsBridge(this);
        bridge.setConfig(webConfig);
        bridge.setDelegate(jsBridge);
        webView.addJavascriptInterface(bridge, "AndroidWebView");
        IWebLoader videoWebLoader = createWebLoader(webConfig);
        webController.setLoader(videoWebLoader);

        WebHandler handler = createWebHandler(webConfig);
        // A null handler from the subclass is simply not installed.
        if(handler != null){
            webController.setHandler(handler);
        }
        bindWebClient();
        applyWebSettings();
        openPage();
    }

    private void addVideoView() {
        videoView = new VideoView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(params);
        // Index 0 puts the video underneath every other child of the root layout.
        rootLayout.addView(videoView, 0);
    }


    private void initViews() {
        loadingText = findViewById(R.id.text_view);
        rootLayout = findViewById(R.id.rootView);
        progressBar = findViewById(R.id.progress_bar);
        addVideoView();
        switchWebView(2);
    }

    private void switchWebView(int mode) {
        if (mode == 0) {
            webView = createCompatWebView();
        } else if (mode == WEB_MODE_SYSTEM) {
            webView = createSystemWebView();
        } else {
            webView = createWebView();
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = (View) webView;
        // The transparent background lets the VideoView beneath show through the page.
        view.setBackgroundResource(android.R.color.transparent);
        view.setLayoutParams(params);
        // Index 1 places the web view directly above the VideoView and below the views that came
        // from the inflated layout.
        rootLayout.addView(view, 1);
    }

    private IWebView createCompatWebView() {
        return null;
    }

    private IWebView createSystemWebView() {
        return null;
    }

    private void bindWebClient() {
        webView.setWebClienCallback(this);
    }

    /**
     * The KEY_HOST extra, if present and non-empty, is URL-decoded and replaces getDefaultUrl().
     * For example, "a%2Fb" becomes "a/b". A missing or empty extra, or a decoding failure, keeps
     * the default. KEY_HOST is excluded from the extra parameters so the address is not appended
     * to itself.
     */
    protected String getTargetUrl() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        String url = getDefaultUrl();
        if (null != extras) {
            String key = "KEY_HOST";
            String encodeUrl = extras.getString(key);
            try {
                if (!TextUtils.isEmpty(encodeUrl)) {
                    url = URLDecoder.decode(encodeUrl, "utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return buildUrl(url, getExtraParams("KEY_HOST"));
    }

    /**
     * currentUrl records the built URL. Exceptions thrown by the controller are printed rather
     * than propagated.
     */
    private void loadUrl() {
        String url = getTargetUrl();
        currentUrl = url;
        try {
            if (webController != null) {
                webController.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean shouldOverrideUrl(String url) {
        LogUtil.d("BaseWebActivity", "onShouldOverrideUrlLoading: " + url);
        return false;
    }


    public void openPage() {
        LogUtil.d("BaseWebActivity", "goLinuxView: ");
        // runOnUiThread runs immediately when already on the UI thread and posts otherwise, so the
        // WebView is only touched on the UI thread.
        runOnUiThread(() -> loadUrl());
    }

    /**
     * Runs from the 100 ms delayed post in onPageFinished and takes the loading text out of the
     * layout for good.
     */
    private void hideLoadingText() {
        loadingText.setBackgroundResource(android.R.color.transparent);
        loadingText.setVisibility(View.INVISIBLE);
        if (rootLayout != null) {
            rootLayout.removeView(loadingText);
        }
    }

    private void showErrorView() {
        // The errorView == null check keeps repeated error finishes from stacking more than one
        // error view.
        if (rootLayout != null && errorView == null) {
            errorView = LayoutInflater.from(this).inflate(R.layout.layout_error, getRootLayout(), false);
            rootLayout.addView(errorView);
            View refreshView = findViewById(R.id.text_view_refresh);
            // Focus goes to the refresh button so a D-pad OK press triggers it without any
            // navigation.
            refreshView.requestFocus();
            refreshView.setOnClickListener(this::onRefreshClick);
        }
    }

    private void onRefreshClick(View view) {
        refreshPage();
    }

    /**
     * Reloads the page and removes the error view. Nulling the field lets the next failed load
     * inflate a fresh error view. Focus returns to the web content.
     */
    protected void refreshPage() {
        loadFailed = true;
        openPage();
        rootLayout.removeView(errorView);
        errorView = null;
        webView.requestContentFocus();
    }

    /**
     * On Back DOWN, web history is tried first; if it handles the press, the event is absorbed and
     * remembered. The matching UP is then absorbed too, so the activity never receives a lone UP.
     * Every other key goes to normal dispatch.
     */
    private boolean handleBackKey(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                backKeyConsumed = webController.goBack();
                if (backKeyConsumed) {
                    return true;
                } else {
                    return super.dispatchKeyEvent(event);
                }
            } else if (backKeyConsumed) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Depends on videoView, which is created in initViews.
     */
    protected IWebLoader createWebLoader(WebConfig config) {
        BaseWebLoader webLoader = new VideoWebLoader(videoView);
        webLoader.setConfig(config);
        return webLoader;
    }

    protected abstract WebHandler createWebHandler(WebConfig config);

    /**
     * Since API 17, media may play without a user gesture. On one specific device model, overview
     * mode is also turned off.
     */
    protected void applyWebSettings() {
        if (webView instanceof DefaultWebView) {
            WebSettings webSettings = ((DefaultWebView) webView).getSettings();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webSettings.setMediaPlaybackRequiresUserGesture(false);
            }
            if (Build.MODEL.equals("EC6108V9A_pub_sxjlt")) {
                webSettings.setLoadWithOverviewMode(false);
            }
        }
    }

    protected String getWebUserId() {
        return null;
    }

    /**
     * The fallback address, used when the intent carries no KEY_HOST extra.
     */
    protected abstract String getDefaultUrl();

    @Override
    public void onBackPressed() {
        LogUtil.d("BaseWebActivity", "onBackPressed: ");
        // Web history is popped first. The activity only handles Back itself once goBack reports
        // that there is nowhere to go back to.
        if (webController != null) {
            if (!webController.goBack()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("BaseWebActivity", "onCreate: ");
        setContentView(R.layout.act_ad_web);
        initViews();
        initWebView();
    }


    @Override
    protected void onDestroy() {
        // Deleting the cache directory also removes the WebView database path set in
        // createWebView. Failures are printed and ignored, so teardown continues.
        try {
            FileUtils.deleteDir(getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (webController != null) {
            webController.onDestroy();
        }
        super.onDestroy();
        // Views are cleared only after super.onDestroy, and the field is nulled so no later
        // callback can reach the layout.
        if (rootLayout != null) {
            rootLayout.removeAllViews();
            rootLayout = null;
        }
    }

    @Override
    protected void onPause() {
        if (webController != null) {
            webController.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (webController != null) {
            webController.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webController != null) {
            webController.onResume();
        }
        if (webLifecycleHook != null) {
            webLifecycleHook.onResume();
        }
    }

    @Override
    protected void onStop() {
        if (webController != null) {
            webController.onStop();
        }
        super.onStop();
    }


    @Override
    protected void onUserLeaveHint() {
        if (webController != null) {
            webController.onUserLeaveHint();
        }
        super.onUserLeaveHint();
    }

    /**
     * Works on a copy of the intent, so removing the excluded extra leaves the activity's own
     * intent untouched. Extras and then data-URI query parameters are each written as
     * "key=value&". String values are URL-encoded and other values use their string form. For
     * example, extras {a="x y", n=5} give "a=x+y&n=5&". Bundle key order is not fixed.
     */
    public String getExtraParams(String excludeName) {
        Intent intent = new Intent(getIntent());
        if (!TextUtils.isEmpty(excludeName)) {
            intent.removeExtra(excludeName);
        }
        Bundle extras = intent.getExtras();
        StringBuilder params = new StringBuilder();
        if (null != extras) {
            for (String key : extras.keySet()) {
                Object valueObj = extras.get(key);
                if (!TextUtils.isEmpty(key) && key.equals(excludeName)) {
                    continue;
                }
                if (valueObj instanceof String) {
                    try {
                        valueObj = URLEncoder.encode((String) valueObj, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                params.append(key).append("=").append(valueObj).append("&");

            }
        }
        if (intent.getData() != null) {
            Uri uri = intent.getData();
            for (String key : uri.getQueryParameterNames()) {
                // getQueryParameter returns the value already decoded, so it is encoded again
                // below, keeping the output in the same form as the extras.
                String value = uri.getQueryParameter(key);
                if (!TextUtils.isEmpty(key) && key.equals(excludeName)) {
                    continue;
                }
                try {
                    value = URLEncoder.encode(value, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                params.append(key).append("=").append(value).append("&");
            }
        }
        return params.toString();
    }

    /**
     * An empty URL is returned unchanged, so a null URL stays null. Each default key is added only
     * when its "key=" text is not found in params. Example: url "p" with params "UserID=7&"
     * becomes "p?&Android=true&AccessId=&stbName=<model>&contentId=&type=" plus subclass extras,
     * then "&UserID=7&".
     */
    protected String buildUrl(String url, String params) {
        StringBuilder stringBuilder = new StringBuilder();
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        stringBuilder.append(url);
        // A "?" is added only when the URL has none. Every pair below starts with "&", so an empty
        // pair directly after "?" is expected.
        if (!url.contains("?")) {
            stringBuilder.append("?");
        }
        stringBuilder.append("&").append("Android").append("=").append("true");

        userIdParam = "UserID=";
        if (TextUtils.isEmpty(params) || !params.contains(userIdParam)) {
            String userId = getWebUserId();
            stringBuilder.append("&").append(userIdParam).append(userId);
        }
        userIdParam = null;

        accessIdParam = "AccessId=";
        if (TextUtils.isEmpty(params) || !params.contains(accessIdParam)) {
            stringBuilder.append("&").append(accessIdParam).append("");
        }
        accessIdParam = null;

        stbNameParam = "stbName=";
        if (TextUtils.isEmpty(params) || !params.contains(stbNameParam)) {
            stringBuilder.append("&").append(stbNameParam).append(Build.MODEL);
        }
        stbNameParam = null;

        contentIdParam = "contentId=";
        if (TextUtils.isEmpty(params) || !params.contains(contentIdParam)) {
            stringBuilder.append("&").append(contentIdParam);
        }
        contentIdParam = null;

        typeParam = "type=";
        if (TextUtils.isEmpty(params) || !params.contains(typeParam)) {
            stringBuilder.append("&").append(typeParam);
        }
        typeParam = null;
        // Subclass parameters go after the defaults and before the caller's params.
        appendExtraParams(stringBuilder);
        return stringBuilder.append("&").append(params).toString();
    }

    protected abstract void appendExtraParams(StringBuilder stringBuilder);

    /**
     * Home finishes the activity. Every key DOWN is also sent to the page as a string such as
     * "onKeyDown(23)" for the D-pad center key. This relies on initWebView having set webConfig
     * during onCreate.
     */
    private void handleKeyEvent(KeyEvent keyEvent) {
        if (keyEvent != null) {
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_HOME) {
                finish();
            }
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                String code = String.format("onKeyDown(%d)", keyEvent.getKeyCode());
                webConfig.dispatchEvent(code);
            }
        }
    }

    private boolean shouldHandleBackKey() {
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Every event reaches the page before normal dispatch. The Back-history path in
        // handleBackKey is taken only when shouldHandleBackKey returns true.
        handleKeyEvent(keyEvent);
        if (shouldHandleBackKey()) {
            return handleBackKey(keyEvent);
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    @Override
    public void reload() {
        initWebView();
    }

    /**
     * Swaps the web view for a new DefaultWebView (mode 2) at the same index, then rewires the
     * controller and reloads the page.
     */
    @Override
    public void restart() {
        if (webView != null) {
            rootLayout.removeView((View) webView);
        }
        switchWebView(2);
        initWebView();
    }

    /**
     * Only String messages are treated as URLs for shouldOverrideUrl. By default it returns false,
     * which reports the message as not handled.
     */
    @Override
    public boolean onJsCallback(Object message) {
        if(message instanceof  String){
            return shouldOverrideUrl((String)message);
        }
        return false;
    }

    @Override
    public void onPageStarted(String url) {
        LogUtil.d("BaseWebActivity", "onPageStart: " + url);
        // The progress bar appears only when the bridge asks for it, and only after the first page
        // has finished.
        if (jsBridge != null && jsBridge.isShowProgressBar()) {
            if (titleScheduled) {
                webView.requestContentFocus();
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadError(String msg) {
        LogUtil.d("BaseWebActivity", "onError: " + msg);
        if (webController != null) {
            // This only sets the title; the error view itself appears later, when onPageFinished
            // sees hasError().
            webController.updateTitle("error");
        }
    }

    @Override
    public void onPageFinished(String url) {
        // On error, the loading text and progress bar are left as they are and only the error view
        // is shown.
        if (webController != null && webController.hasError()) {
            showErrorView();
        } else {
            if (loadFailed) {
                loadFailed = false;
            }
            if (jsBridge != null && jsBridge.isShowProgressBar()) {
                if (titleScheduled) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
            if (loadingText != null) {
                if (!titleScheduled) {
                    titleScheduled = true;
                    // The 100 ms delay keeps the loading text on screen briefly after the first
                    // render before it is removed.
                    loadingText.postDelayed(() -> hideLoadingText(), 100);
                }
            }
        }

    }

    @Override
    public void onTitleReceived(String title) {
        LogUtil.d("BaseWebActivity", "onReceivedTitle: " + title);
        if (webController != null) {
            // Titles from the page are passed straight to the controller; load errors use the same
            // path with "error".
            webController.updateTitle(title);
        }
    }

}
