/*
 * Hosts a full-screen WebView that loads a URL from the launching Intent, keeps a loading layout
 * over it until a page finishes, and routes remote-control keys into the page as JavaScript. The
 * static start methods build that Intent and append account, device and region query parameters
 * when the page is an EPG page. onCreate reads the extras, then init builds the WebView, registers
 * IndexJavaScriptDelegate as AndroidWebView and loads the URL. dispatchKeyEvent hands keys to
 * EpgKeyCodeUtil, choosing EPG code translation or raw codes from isEpg and the delegate's static
 * isHome. A broadcast with action epgwebview_finish closes the activity, and the preference epgRun
 * is true from init until back or destroy.
 */
package com.brivetor.lib_common.ui.epg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.LogUtils;

import java.lang.reflect.Field;

public class EPGWebviewActivity extends BaseActivity {

    private WebView webView;
    private String _url;
    /**
     * Read in dispatchKeyEvent: when true, keys are translated to EPG codes instead of being sent
     * as raw Android codes.
     */
    private boolean isEpg;
    /**
     * The public start overloads pass resId -1, so they never put the extra and this falls back to
     * defalut_bj_5.
     */
    private int resBackground;
    private FrameLayout mFlMain;
    private IndexJavaScriptDelegate delegate;
    /**
     * Sits above the WebView until runnable removes it and nulls the field.
     */
    private View tempView;//加载页

    private static final String TAG = "EPGWebviewActivity";

    private static final String KEY_4_URL = "KEY_4_URL";
    private static final String KEY_4_IS_EPG = "KEY_4_IS_EPG";
    private static final String KEY_4_BACKGROUND = "KEY_4_BACKGROUND";

    /**
     * Used only to delay removal of the loading overlay; onDestroy clears all of its callbacks.
     */
    private final Handler handler = new Handler();

    /**
     * False before onResume and after onPause; while false, dispatchKeyEvent consumes every key
     * without forwarding it.
     */
    private boolean isActivityResume = false;
    public static String EPGWEBVIEW_FINISH = "epgwebview_finish";

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals(EPGWEBVIEW_FINISH)) {
                finish();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFlMain = new FrameLayout(this);
        mFlMain.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mFlMain.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (!ConstantCommon.isAllBoshilian() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mFlMain.setTransitionGroup(true);
        }
        setContentView(mFlMain);
        Intent intent = getIntent();
        if (intent != null) {
            _url = intent.getStringExtra(KEY_4_URL);
            isEpg = intent.getBooleanExtra(KEY_4_IS_EPG, false);
            resBackground = intent.getIntExtra(KEY_4_BACKGROUND, R.drawable.defalut_bj_5);
        }
        // init reads _url and resBackground, so it must run after the extras are read.
        init();
        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws, so the two must stay matched.
        registerReceiver(broadcastReceiver, new IntentFilter(EPGWEBVIEW_FINISH));
        Log.e("jc", "EPGWebviewActivity启动");
    }

    @Override
    protected void init() {
        SPHelper.save("epgRun", Boolean.TRUE);
        tempView = View.inflate(this, R.layout.loading_layout, null);
        webView = new WebView(this);
        mFlMain.removeAllViews();
        // The WebView goes in at index 0 and the overlay is added after it, so the overlay draws
        // on top until it is removed.
        mFlMain.addView(webView, 0);
        tempView.setBackground(getResources().getDrawable(resBackground));
        mFlMain.addView(tempView);
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        if (!ConstantCommon.isAllBoshilian() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(settings.getMixedContentMode());
        }
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setVerticalScrollbarOverlay(true);
        webView.canGoBack();
        delegate = new IndexJavaScriptDelegate(this, webView);
        // Page scripts reach the delegate as window.AndroidWebView, and only its
        // @JavascriptInterface methods are callable.
        webView.addJavascriptInterface(delegate, "AndroidWebView");
        webView.setBackground(null);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished load restarts a 600 ms timer, so with redirects or chained loads
                // the overlay goes 600 ms after the last one finishes.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 600);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "shouldOverrideUrlLoading: " + url);
                // An empty URL and one starting with activity both return true, so the WebView
                // does not load them itself, and the second also finishes the activity; any other
                // URL is loaded into this same WebView.
                if (TextUtils.isEmpty(url)) {
                } else {
                    //判断url是否以"activity"开头
                    if (url.startsWith("activity")) {
                        finish();//关闭当前页面。
                    } else {
                        view.loadUrl(url);
                        return true;
                    }
                }
                return true;
            }

            @Override
            public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
                Log.i(TAG, "onUnhandledKeyEvent: keyCode = " + keyEvent.getKeyCode());
                super.onUnhandledKeyEvent(webView, keyEvent);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                Log.i(TAG, "shouldOverrideKeyEvent: keyCode = " + event.getKeyCode());
                // Returning true keeps the WebView from handling any key itself, leaving every key
                // to dispatchKeyEvent and the page script.
                return true;
            }
        });
        goLinuxView();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Keys that arrive while the activity is paused are swallowed, so nothing reaches a page
        // that is not in front.
        if (!isActivityResume) {
            return true;
        }
        Log.i(TAG, "dispatchKeyEvent: keyCode = " + event.getKeyCode());
        // Back: if the delegate reports home, onBackPressed runs and false is returned; otherwise
        // an EPG page gets the translated code 8 and any other page gets the raw Android code
        // through runJsEventHandler.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isEpg || IndexJavaScriptDelegate.isHome) {
                if (IndexJavaScriptDelegate.isHome) {
                    onBackPressed();
                    return false;
                } else {
                    return EpgKeyCodeUtil.toEPGKeyCodeEventHandler(webView, event);
                }
            } else {
                // startsWith needs a non-null _url; start never launches with an empty one.
                return EpgKeyCodeUtil.runJsEventHandler(webView, event, _url.startsWith("http"));
            }
        }
        // Any other key follows the same split: EPG pages get translated codes and other pages get
        // raw Android codes.
        if (isEpg) {
            return EpgKeyCodeUtil.toEPGKeyCodeEventHandler(webView, event);
        } else {
            return EpgKeyCodeUtil.runJsEventHandler(webView, event, _url.startsWith("http"));
        }
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed");
        // dispatchKeyEvent reaches this for both the down and up events of the back key, so this
        // check stops the second call from saving epgRun and navigating back again.
        if (!isFinishing()) {
            SPHelper.save("epgRun", Boolean.FALSE);
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (delegate != null) {
            delegate.setResume(false);
        }
        isActivityResume = false;
    }

    @Override
    protected void onResume() {
        isActivityResume = true;
        super.onResume();
        if (delegate != null) {
            delegate.setResume(true);
        }
        if (webView != null) {
            // Resumes the WebView's rendering and JavaScript timers each time the activity returns
            // to the front.
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    protected void onDestroy() {
        Log.e("jc", "EPGWebviewActivity销毁");
        unregisterReceiver(broadcastReceiver);
        SPHelper.save("epgRun", Boolean.FALSE);
        setConfigCallback();
        if (webView != null) {
            // Loading an empty document first unloads the current page before the WebView is
            // cleared and destroyed; the field is then nulled so later callbacks see no WebView.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.clearCache(true);
            webView.clearHistory();
            webView.freeMemory();
            webView.destroy();
            mFlMain.removeView(webView);
            webView = null;
        }
        // Drops any pending overlay removal, so runnable never touches mFlMain after destroy.
        handler.removeCallbacksAndMessages(null);
        if (delegate != null) {
            // The delegate is released only after the WebView is destroyed, so the page can no
            // longer call into it.
            delegate.release();
        }
        super.onDestroy();
    }

    /**
     * 通过反射清除 WebView 内部配置回调持有的 mWindowManager 引用
     */
    private void setConfigCallback() {
        try {
            // Walks from the type of WebView.mWebViewCore to the type of mBrowserFrame and then to
            // its static sConfigCallback, which get(null) reads. If any of these fields does not
            // exist, the exception is caught and the method ends without doing anything.
            Field sConfigCallback = WebView.class.getDeclaredField("mWebViewCore").getType()
                    .getDeclaredField("mBrowserFrame").getType().getDeclaredField("sConfigCallback");
            sConfigCallback.setAccessible(true);
            Object configCallback = sConfigCallback.get(null);
            if (configCallback == null) {
                return;
            }
            Field windowManager = sConfigCallback.getType().getDeclaredField("mWindowManager");
            windowManager.setAccessible(true);
            windowManager.set(configCallback, null);
        } catch (Exception e) {
        }
    }

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mFlMain.removeView(tempView);
            tempView = null;
        }
    };


    public static void start(Context context, String url) {
        // Public overloads pass resId -1, which is never positive, so the default background is
        // always used.
        start(context, url, -1);
    }

    public static void start(Context context, String url, boolean isEpg) {
        start(context, url, isEpg, -1);
    }

    private static void start(Context context, String url, int resId) {
        start(context, url, false, resId);
    }

    private static void start(Context context, String url, boolean isEpg, int resId) {
        // With a null or empty URL, nothing is launched.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        StringBuilder paramsBuilder = null;
        if (isEpg) {
            paramsBuilder = new StringBuilder();
            paramsBuilder.append("&userId=").append(PayConfig.getUserId());
            paramsBuilder.append("&project=").append(ConstantValue.project);
            paramsBuilder.append("&memberId=").append(UserConfig.getMemberId());
            paramsBuilder.append("&uuid=").append(ConstantCommon.UUID);
            paramsBuilder.append("&item=").append(PayConfig.getProjectItem());
            paramsBuilder.append("&stbType=").append(Build.MANUFACTURER);
            paramsBuilder.append("&accessId=").append(ConstantValue.accessId);
            paramsBuilder.append("&provinceId=").append(ConstantValue.provinceId);
            paramsBuilder.append("&nodeCode=").append(ConstantValue.nodeCode);
            paramsBuilder.append("&appVersionName=").append(ConstantCommon.appVersionName);
            paramsBuilder.append("&device=").append(Build.MODEL);
            String salesId = PayConfig.getSalesId();
            if (!TextUtils.isEmpty(salesId)) {
                paramsBuilder.append("&salesId=").append(salesId);
            }

            if (url.contains("?")) {
                url = url + paramsBuilder.toString();
            } else {
                url = url + "?1=1" + paramsBuilder.toString();
            }
        }

        // The target class comes from AppCommon's activity-class lookup and is not named directly.
        Intent intent = new Intent(context, AppCommon.getInstance().getActivityClass().epgWebActivity());
        intent.putExtra(KEY_4_URL, url);
        intent.putExtra(KEY_4_IS_EPG, isEpg);
        // The extra is put only for positive ids; otherwise onCreate falls back to defalut_bj_5.
        if (resId > 0) {
            intent.putExtra(KEY_4_BACKGROUND, resId);
        }
        context.startActivity(intent);
    }

    private void goLinuxView() {
        LogUtils.d("==>", "loadUrl=>" + _url);
        webView.loadUrl(_url);
    }

}
