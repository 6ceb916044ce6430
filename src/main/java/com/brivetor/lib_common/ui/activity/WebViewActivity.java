/*
 * Hosts a web page in a WebView inside an activity and lets it play video and call back into
 * native code. onCreate finds the video, web and root views, then builds the WebViewHelper with an
 * EPG manager, a video play controller and a WebViewClient before loading the start page. Key
 * events pass through dispatchKeyEvent, which drops them while paused and routes them to the page
 * or to native handling based on the static menu-key flag and EpgManager.backToNative. The page
 * calls the JavaScript-interface methods to send a login broadcast or hand a JSON element to the
 * element handler, and the stored "DR_AD_backHome" flag decides on back or destroy whether to open
 * a home screen.
 */
package com.brivetor.lib_common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.prisazo.libweb.bridge.JsCallback;
import com.prisazo.libweb.core.VideoPlayController;
import com.prisazo.libweb.core.WebViewHelper;
import com.prisazo.libweb.util.ActivityHelper;
import com.dr.iptv.msg.vo.ElementVo;
import com.google.gson.Gson;
import com.brivetor.prisazo.lib_sp_provider.SpUtils;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.ui.epg.EpgKeyDispatcher;
import com.brivetor.lib_member.PayConfig;

public class WebViewActivity extends BaseActivity implements JsCallback {

    /**
     * Static and private, so one value is shared by every instance; when true, keys go through
     * forwardKey rather than forwardKeyToPage.
     */
    private static boolean sMenuKeyEnabled;
    protected WebViewHelper webViewHelper;
    private RelativeLayout rootView;
    private com.brivetor.lib_common._base.universal.ElementHandler elementHandler;
    private com.brivetor.lib_common.ui.epg.EpgManager epgManager;
    private VideoView videoView;
    private WebView webView;
    /**
     * Set in onResume and cleared in onPause; dispatchKeyEvent swallows every key while it is
     * false.
     */
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);
        setContentView(R.layout.act_webview);
        findViews();
        // findViews must run first because the helper and the play controller are built from the
        // web, video and root views, which would otherwise still be null.
        initWebView();
    }

    @Override
    protected void initWebView() {
        elementHandler = new com.brivetor.lib_common._base.universal.ElementHandler(this);
        epgManager = new com.brivetor.lib_common.ui.epg.EpgManager(this);
        webViewHelper = new WebViewHelper(webView, epgManager, this);
        webViewHelper.setPlayController(new VideoPlayController(rootView, videoView, webView) {
            @Override
            public void playResCode(String resCode, int type) {
            }
        });
        webViewHelper.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                // URLs starting with "activity" close this screen; all others load in the same
                // WebView, and returning true keeps the system from handing the URL elsewhere.
                if (s.startsWith("activity")) {
                    WebViewActivity.this.finish();
                } else {
                    view.loadUrl(s);
                }
                return true;
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                // The helper sees each key the page receives, but the superclass result still
                // decides whether the WebView handles it.
                webViewHelper.onPageKeyEvent(view, event);
                return super.shouldOverrideKeyEvent(view, event);
            }
        });
        loadStartPage();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true marks the event consumed, so keys arriving between onPause and onResume
        // go nowhere.
        if (!resumed) return true;// 防止页面暂停时收到其他事件
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only key-down reaches the helper, so each press is reported to it once.
            webViewHelper.handleKeyDown(event);
        }
        Log.i(TAG, "dispatchKeyEvent: keyCode = " + event.getKeyCode());
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // With both flags false the back key goes to the page; with only the menu flag set it
            // uses forwardKey; with backToNative set, native back runs on key-up while key-down is
            // still consumed.
            if (!sMenuKeyEnabled && !com.brivetor.lib_common.ui.epg.EpgManager.backToNative) {
                return EpgKeyDispatcher.forwardKeyToPage(webView, event, true);
            } else {
                if (!com.brivetor.lib_common.ui.epg.EpgManager.backToNative) {
                    return EpgKeyDispatcher.forwardKey(webView, event);
                } else {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        onBackPressed();
                    }
                    return true;
                }
            }
        } else {
            if (sMenuKeyEnabled) {
                return EpgKeyDispatcher.forwardKey(webView, event);
            } else {
                return EpgKeyDispatcher.forwardKeyToPage(webView, event, true);
            }
        }
    }

    protected void loadStartPage() {
        webViewHelper.loadUrl("");
    }

    @Override
    public void onBackPressed() {
        // When goBack returns true the WebView stepped back in its history and the activity stays;
        // otherwise super.onBackPressed runs, and the flag check follows only if that did not
        // finish the activity.
        if (!webViewHelper.goBack()) {
            super.onBackPressed();
        } else {
            return;
        }
        if (!isFinishing()) {
            SpUtils.init(getApplication());
            boolean isBackmain = SpUtils.getBoolean("DR_AD_backHome", false);
            com.brivetor.log.Logger.log("===>", "=======isBackmain " + isBackmain + "");
            if (isBackmain) {
                // Clearing the flag before finish means the same check in goHomeIfRequested during
                // onDestroy reads false and does not open the home screen again.
                SpUtils.put("DR_AD_backHome", Boolean.valueOf(false));
                homeNavigator.goHome();
                finish();
            } else {
                finish();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        webViewHelper.onResume();
    }

    @Override
    protected void onDestroy() {
        //判断是否需要跳转首页
        goHomeIfRequested();
        if (webView != null) {
            // CookieManager is process-wide, so this clears cookies for every WebView in the app,
            // not only this one.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
        }
        webViewHelper.destroy();
        AppCommon.getInstance().onWebViewDestroyed();
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        webViewHelper.onPause();
    }


    @Override
    @JavascriptInterface
    public void reqAuth(String url) {
        Intent intent = new Intent("loginAction");
        intent.putExtra("data", true);
        // Only receivers holding the PayConfig permission get the broadcast; the url argument is
        // not used.
        sendBroadcast(intent, PayConfig.BROADCAST_PERMISSION_DISC);
    }

    @Override
    @JavascriptInterface
    public void onClickElement(String elementVo) {
        // Gson yields null for null or empty input, and that null is passed on to the handler.
        ElementVo element = new Gson().fromJson(elementVo, ElementVo.class);
        elementHandler.handle(element);
    }

    private void findViews() {
        videoView = (VideoView) findViewById(R.id.video_view);
        webView = (WebView) findViewById(R.id.webView);
        rootView = (RelativeLayout) findViewById(R.id.rootView);
    }


    private void goHomeIfRequested() {
        if (SpUtils.getBoolean("DR_AD_backHome", false)) {
            SpUtils.put("DR_AD_backHome", Boolean.valueOf(false));
            try {
                Intent intent = new Intent();
                // Falls back to the configured home activity class when no "DR_AD_HOME_NAME" is
                // stored; a failure to start it is caught and printed, so onDestroy goes on.
                intent.setClassName(this, SpUtils.getString("DR_AD_HOME_NAME", AppCommon.getInstance().getConfig().homeActivityClass().getName()));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
