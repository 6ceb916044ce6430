/*
 * Shows the member login and payment web pages in a full-screen WebView and turns the page's
 * callback URLs into app state, broadcasts and analytics. onCreate reads the intent extras and
 * fills the checkout report fields. It then calls init, which builds the WebView, the loading and
 * title layers and the JavaScript bridges, and loads the URL. shouldOverrideUrlLoading catches
 * every navigation. Links starting with "activity" are parsed as login or pay results, and links
 * on the page's own host are loaded by hand. Back handling passes through the web bridge, then an
 * optional retention popup, then the default close. onDestroy saves the pay log and tears the
 * WebView down.
 */
package com.brivetor.lib_member.act;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.MainThread;
import androidx.core.content.ContextCompat;

import com.lanvezo.ott.auth.AuthSdk;
import com.lanvezo.ott.beans.AuthUser;
import com.lanvezo.ott.beans.BesTVResult;
import com.prisazo.core.AppConstants;
import com.prisazo.core.utils.DensityUtils;
import com.prisazo.libweb.delegate.VideoJavaScriptDelegate;
import com.prisazo.libweb.iml.AppJavascriptInterface;
import com.dr.iptv.msg.res.base.Response;
import com.google.gson.Gson;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common._base.universal.BaseCommon;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.UserInfo;
import com.brivetor.lib_common.bean.WebActivityLifecycleEvent;
import com.brivetor.lib_common.bean.WebLoadJavascriptEvent;
import com.brivetor.lib_common.bean.req.RenewRequest;
import com.brivetor.lib_common.bean.response.PopupListResponse;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.bean.vo.PopupVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.record.HomeRecord;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.utils.CommonADEngine;
import com.brivetor.lib_common.utils.ObrilorSync;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.TitleBarView;
import com.brivetor.lib_common.widget.dialog.BaseDialogFragment;
import com.brivetor.lib_common.widget.dialog.DialogViewHolder;
import com.brivetor.lib_common.widget.dialog.NiceDialogFragment;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.lib_member.bean.MPayLogRecord;
import com.brivetor.lib_member.delegate.JavaScriptDelegate;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.lib_member.delegate.OttPayDelegate;
import com.brivetor.lib_member.utils.MPayLogManager;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.process.constant.Okhttps_host;
import com.brivetor.utils.DateUtils;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.SharedPreferencesUtils;
import com.brivetor.utils.StaticUtils;
import com.brivetor.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MBaseActivity extends BaseActivity {

    public static final String KEY_4_URL              = "KEY_4_URL";
    public static final String KEY_4_PAGE_TYPE        = "KEY_4_PAGE_TYPE";
    public static final String KEY_4_CANGOBACK        = "KEY_4_CANGOBACK";
    public static final String KEY_4_2BUY             = "KEY_4_2BUY";
    public static final String KEY_4_BACKGROUND_RES   = "KEY_4_BACKGROUND_RES";
    /**
     * Static, so every instance and MyBroadcastReceiver share it. onCreate and onNewIntent set it
     * from the intent, defaulting to -1, and only a value above zero replaces the default drawable
     * from getBgRes.
     */
    protected static    int    bgRes;
    public static final String KEY_4_entryType         = "KEY_4_entryType";
    public static final String KEY_4_resCode           = "KEY_4_resCode";
    public static final String KEY_4_productCode       = "KEY_4_productCode";
    public static final String KEY_4_BACK_BLACK       = "KEY_4_BACK_BLACK";
    /**
     * These three are static so MyBroadcastReceiver, a static nested class, can pass them to
     * MemberDelegate.open2BuyWeb after login.
     */
    public static       int    entryType;
    public static       String resCode;
    public static       String productCode;

    public static final  int PAGE_TYPE_LOGIN = 1;
    public static final  int PAGE_TYPE_PAY   = 2;
    /**
     * Either PAGE_TYPE_LOGIN or PAGE_TYPE_PAY. It defaults to login when the extra is missing and
     * decides how callback URLs, reports and back handling behave.
     */
    protected            int pageType;
    protected Handler handler = new Handler();
    private static final String TAG = MBaseActivity.class.getSimpleName();
    /**
     * When true, a successful login keeps this page open and waits for a "loginInit" broadcast to
     * open the buy page. When false, the page closes after any callback URL.
     */
    protected boolean toBuy;
    protected boolean                 canGoBack;
    protected FrameLayout             mFlMain;
    protected WebView                 webView;
    /**
     * Non-null only while the timeout layout is on screen. addRefreshView and onPageFinished both
     * rely on this to add it once and remove it once.
     */
    View refreshView;
    protected JavaScriptDelegate      delegate;
    protected String                  _url;
    /**
     * Read from SPHelper key "IsLyh" in onCreate. On the login page it makes the page background
     * transparent and lets onStop close an earlier page.
     */
    private boolean isLyh;
    private boolean blackBack = false;
    /**
     * Loading cover placed above the WebView. It is removed in onPageFinished, so it stays up
     * until the first page finishes.
     */
    private View tempView;
    /**
     * Runs once per document, because the window flag blocks a second run. It searches the body
     * text for the label followed by up to 12 non-digit characters and then a number, such as
     * "12.50", and hands that number to dr_android.rememberPayAmount. A MutationObserver repeats
     * the search whenever the DOM changes, and any script error is swallowed.
     */
    private static final String SCAN_PAY_AMOUNT_JS =
            "(function(){try{if(window.__ottScanAmount)return;window.__ottScanAmount=1;"
                    + "function pick(){var root=document.body;if(!root||!window.dr_android||!window.dr_android.rememberPayAmount)return;"
                    + "var text=root.innerText||'';var found=text.match(/扫码支付[^0-9]{0,12}([0-9]+(?:\\.[0-9]+)?)/);"
                    + "if(found)window.dr_android.rememberPayAmount(found[1]);}"
                    + "pick();if(window.MutationObserver&&document.documentElement){"
                    + "new MutationObserver(pick).observe(document.documentElement,{subtree:true,childList:true,characterData:true});}"
                    + "}catch(e){}})();";
    /**
     * Registered as "AndroidWebView". onBackPressed asks it first whether the page or its history
     * takes the back key.
     */
    private ExJavaScriptDelegate mJavaScriptDelegate;
    /**
     * The six pay* fields are refilled by bindPayContent on each intent and sent with both
     * checkout reports.
     */
    private String payContentId = "";
    private String payContentTitle = "";
    private String payPageCode = "";
    private String payPageName = "";
    private String payFloorId = "";
    private String payFloorName = "";
    /**
     * checkoutReported and helpReported keep each report to once per intent. onNewIntent resets
     * them.
     */
    private boolean checkoutReported;
    private boolean helpReported;
    /**
     * True only after a non-"about:" page has finished loading. reportWebPage does nothing until
     * it is set.
     */
    private boolean reportPageLoaded;
    @Override
    protected void init() {
        // Built with the application context rather than the activity, and inserted at index 0, so
        // the loading cover and title bar added later draw above it.
        webView = new WebView(getApplicationContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mFlMain.addView(webView, 0, params);

        tempView = View.inflate(this, R.layout.loading_layout, null);
        // For the login page with isLyh set, the cover keeps its layout background. This pairs
        // with the transparent WebView set further down.
        if (!(isLyh && pageType == PAGE_TYPE_LOGIN)) {
            if (MBaseActivity.bgRes > 0) {
                tempView.setBackgroundResource(bgRes);
            } else {
                tempView.setBackgroundResource(getBgRes());
            }
        }

        // A freshly inflated view has no parent, so in practice the cover is always added here.
        if (tempView.getParent() == null) {
            mFlMain.addView(tempView);
        }

        addRightView();

        WebSettings webSettings = webView.getSettings();
        // 启用支持javascript
        webSettings.setJavaScriptEnabled(true);
        int currentapiVersion = Build.VERSION.SDK_INT;
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        String model = Build.MODEL;
        Log.e(TAG, "model " + model);
        // Three device families get a wide viewport fitted to the screen at 100% initial scale.
        // Before KitKat, overview mode is turned off. All other devices use a wide viewport with
        // overview mode.
        if (ConstantCommon.isShiJiu() || ConstantCommon.isXiaomi() || ConstantCommon.isLenovo()) {
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webView.setInitialScale(100);
            Log.e(TAG, "isShiJiu() setUseWideViewPort(true) setLoadWithOverviewMode(true)");
        } else if (currentapiVersion < Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadWithOverviewMode(false);
            Log.e(TAG, "setLoadWithOverviewMode(false);");
        } else {
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            Log.e(TAG, "setUseWideViewPort(true) setLoadWithOverviewMode(true)");
        }
        // 不保存密码
        webSettings.setSavePassword(false);
        // 启用localStorage 和 sessionStorage
        webSettings.setDomStorageEnabled(true);
        // Mixed content mode only exists from Lollipop on, hence the version check.
        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            // 允许从https载入http图片及音视频
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setBlockNetworkImage(false);
        // Below Android N the WebView draws in software, while onCreate gives the parent layout a
        // hardware layer on the same versions.
        if (currentapiVersion < Build.VERSION_CODES.N) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setVerticalScrollbarOverlay(true);
        // 去除UA中的中文及其他不允许的字符
        String userAgent = webView.getSettings().getUserAgentString();
        // The pattern removes CJK ideographs and any character outside letters, digits,
        // whitespace, parentheses, slash, dot, semicolon, colon, underscore and hyphen. For
        // example, "Mozilla/5.0 (Linux; Android 9; 电视+Box)" becomes "Mozilla/5.0 (Linux; Android
        // 9; Box)".
        if (!TextUtils.isEmpty(userAgent)) {
            String replaceStr = "[\\u4e00-\\u9fa5]|[^a-zA-Z0-9\\s\\(\\)\\" +
                    "/\\.;:_\\-]";
            userAgent = userAgent.replaceAll(replaceStr, "");
            webSettings.setUserAgentString(userAgent);
        }
        webView.canGoBack();
        // This delegate gets the same background rule as the loading cover: a positive bgRes,
        // otherwise the default drawable.
        delegate = new JavaScriptDelegate(this, webView);
        if (MBaseActivity.bgRes > 0) {
            delegate.setBgRes(bgRes);
        } else {
            delegate.setBgRes(getBgRes());
        }
        SncaAppJavaScriptDelegate sncaAppJavaScriptDelegate = new SncaAppJavaScriptDelegate();
        mJavaScriptDelegate=new ExJavaScriptDelegate(this);
        // The page sees three bridges: AndroidWebView for back and finish control, AndroidAppWeb
        // for pay, login and element jumps, and dr_android for the member delegate, which the
        // scan-amount script calls.
        webView.addJavascriptInterface(mJavaScriptDelegate,"AndroidWebView");
        webView.addJavascriptInterface(sncaAppJavaScriptDelegate,"AndroidAppWeb");

        webView.addJavascriptInterface(delegate, "dr_android");
        if (isLyh && pageType == PAGE_TYPE_LOGIN) {
            webView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            webView.setBackgroundResource(android.R.color.transparent);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtils.d(TAG, "title:" + title);
                // The match is a plain substring test, so any title containing "404", "500",
                // "Error" or "not available" blanks the page and shows the refresh layout. The
                // blank page's URL starts with "about", so onPageFinished leaves that layout in
                // place.
                if (title.contains("404") || title.contains("500") || title.contains("Error") || title.contains("not available")) {
                    view.loadUrl("about:blank");
                    addRefreshView();
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "onPageFinished: " + url);
                super.onPageFinished(view, url);
                // Removing a view that was already removed does nothing, so later page loads are
                // harmless here.
                mFlMain.removeView(tempView);
                // A page counts as reportable only if it has a real URL. The about:blank used for
                // error pages never triggers reports.
                reportPageLoaded = !TextUtils.isEmpty(url) && !url.startsWith("about:");
                reportWebPage();
                // The refresh layout is dropped only once a real page has loaded, which happens
                // after the refresh button reloads _url successfully.
                if (refreshView != null && !TextUtils.isEmpty(url) && !url.startsWith("about")) {
                    mFlMain.removeView(refreshView);
                    refreshView = null;
                }
                // The amount-scanning script is injected only on the pay page and again after
                // every page finish. Its own window flag stops duplicate observers within one
                // document.
                if (pageType == PAGE_TYPE_PAY && delegate != null) {
                    delegate.evaluateJavascript(view, SCAN_PAY_AMOUNT_JS);
                }
                if (ConstantCommon.isHaiXin()&&pageType==PAGE_TYPE_PAY){
                    EventBus.getDefault().post(new WebActivityLifecycleEvent());
                }

                // 除该域名下的输入页面外，网页输入框设为只读，不弹出键盘
                if (!url.contains("crm-onlineorder.dlife.cn")) {
                    disableInputWebView(view);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Clearing the flag here means focus or resume events during a load cannot report
                // the page before onPageFinished runs.
                reportPageLoaded = false;
                Log.i(TAG, "onPageStarted: " + url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                LogUtils.i(TAG, "onReceivedSslError: " + sslError.getUrl() + " " + sslError.toString());
                if (sslErrorHandler != null) {
                    // Any certificate error cancels the load, so the page never shows over a
                    // failed TLS check.
                    sslErrorHandler.cancel();
                }
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                super.onUnhandledKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "shouldOverrideUrlLoading: " + url);
                if (TextUtils.isEmpty(url)) return true;
                AppCommon.getInstance().getBaseRecorder().errorLog("shouldOverrideUrlLoading " + url);
                String loginSuccess = "";
                // Callback links look like "activity...?k=v&k=v". Only the part after the first
                // "?" is parsed, and a pair counts only when it splits into exactly two pieces on
                // "=".
                if (url.startsWith("activity")) {
                    String[] split = url.split("\\?");
                    if (split.length >= 2) {
                        MPayLogRecord mPayLogRecord = MPayLogManager.getInstance().getMPayLogRecord();
                        mPayLogRecord.shouldOverrideUrlTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
                        Log.i(TAG, "temp: " + split[1]);
                        String tmp[] = split[1].split("&");
                        switch (pageType) {
                            case PAGE_TYPE_LOGIN:
                                MPayLogManager.getInstance().getMPayLogRecord().loginShouldOverrideUrl = url;
                                // memberId is captured before the loop so that after parsing the
                                // code can tell whether the page logged in a different account.
                                UserInfo userInfo = UserConfig.getUserInfo();

                                boolean hasToken = false;
                                boolean hasUid = false;
                                boolean hasPhone = false;
                                boolean hasThirdId = false;
                                boolean hasBindWX = false;
                                boolean hasWxUnionId = false;
                                boolean hasBindPhone = false;
                                String memberId = userInfo.memberId;
                                for (String t : tmp) {
                                    String[] data = t.split("=");
                                    if (data.length == 2) {
                                        if ("code".equalsIgnoreCase(data[0])) {
                                            if (!"10000000".equalsIgnoreCase(data[1])) {
                                                ToastUtils.showToastUp(MBaseActivity.this, "操作失败", 2000);
                                            } else {
                                                ToastUtils.showToastUp(MBaseActivity.this, "登录成功", 2000);
                                                loginSuccess = "1";
                                            }
                                        } else if ("memberId".equalsIgnoreCase(data[0]) && !TextUtils.isEmpty(data[1])) {
                                            userInfo.memberId = data[1];
                                            // Every memberId received also signs in through the
                                            // auth SDK, but only when OttPayDelegate says
                                            // reporting is needed.
                                            if (OttPayDelegate.getInstance().isNeedReport()) {
                                                loginBesTV(data[1]);
                                            }
                                        } else if ("userToken".equalsIgnoreCase(data[0]) && !TextUtils.isEmpty(data[1])) {
                                            userInfo.userToken = data[1];
                                            hasToken = true;
                                        } else if ("uid".equalsIgnoreCase(data[0]) && !TextUtils.isEmpty(data[1])) {
                                            // Long.parseLong throws on a non-numeric uid, and
                                            // nothing here catches that.
                                            userInfo.setUid(Long.parseLong(data[1]));
                                            hasUid = true;
                                        } else if (("phoneNumber".equalsIgnoreCase(data[0])
                                                && !TextUtils.isEmpty(data[1]))
                                                || ("phone".equalsIgnoreCase(data[0]) &&
                                                !TextUtils.isEmpty(data[1]))) {
                                            userInfo.setPhone(data[1]);
                                            hasPhone = true;
                                        } else if ("thirdId".equalsIgnoreCase(data[0]) && !TextUtils.isEmpty(data[1])) {
                                            userInfo.setThirdId(data[1]);
                                            hasThirdId = true;
                                        } else if ("bindPhone".equalsIgnoreCase(data[0]) && !TextUtils.isEmpty(data[1])) {
                                            userInfo.setBindPhone(Boolean.parseBoolean(data[1]));
                                            hasBindPhone = true;

                                        } else if ("bindWX".equalsIgnoreCase(data[0]) && !TextUtils.isEmpty(data[1])) {
                                            userInfo.setBindWX(Boolean.parseBoolean(data[1]));
                                            hasBindWX = true;

                                        } else if ("wxUnionId".equalsIgnoreCase(data[0]) && !TextUtils.isEmpty(data[1])) {
                                            userInfo.setWxUnionId(data[1]);
                                            userInfo.setBindWX(true);
                                            hasWxUnionId = true;
                                        }
                                    }
                                }
                                // When the previous member id was non-empty and differs from the
                                // new one, every field the callback did not send is cleared, so
                                // the new account does not inherit the old token, uid, phone or
                                // bindings. If the previous id was empty, nothing is cleared.
                                if (!TextUtils.isEmpty(memberId) && !memberId.equals(userInfo.memberId)) {
                                    if (!hasToken) userInfo.userToken = "";
                                    if (!hasUid) userInfo.setUid(0L);
                                    if (!hasPhone) userInfo.setPhone("");
                                    if (!hasThirdId) userInfo.setThirdId("");
                                    if (!hasBindWX && !hasWxUnionId) userInfo.setBindWX(false);
                                    if (!hasBindPhone) userInfo.setBindPhone(false);
                                    if (!hasWxUnionId) userInfo.setWxUnionId("");
                                }
                                // The merged user info is saved whether or not the code signalled
                                // success.
                                MemberDelegate.setMemberInfo(userInfo);
                                //登录成功后 发送广播
                                if (!TextUtils.isEmpty(loginSuccess)) {
                                    MPayLogManager.getInstance().getMPayLogRecord().loginSuccessTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
                                    Intent intent = new Intent("loginAction");
                                    intent.putExtra("data", true);
                                    // Receivers must hold PayConfig.BROADCAST_PERMISSION_DISC to
                                    // get the login broadcast.
                                    sendBroadcast(intent, PayConfig.BROADCAST_PERMISSION_DISC);
                                }
                                // Only a successful buy-flow login with a member id keeps the page
                                // open, because MyBroadcastReceiver finishes it later. Every other
                                // outcome goes home and closes now.
                                if (toBuy && "1".equals(loginSuccess) && !TextUtils.isEmpty(userInfo.memberId)) {
                                    LogUtils.d("==>", "等待跳转到支付页");
                                    MPayLogManager.getInstance().getMPayLogRecord().loginWaitTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
                                } else {
                                    MPayLogManager.getInstance().getMPayLogRecord().loginFailTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
                                    goHome();
                                    finish();
                                }
                                break;
                            case PAGE_TYPE_PAY:
                                MPayLogManager.getInstance().getMPayLogRecord().payShouldOverrideUrl = url;
                                boolean payed = false;
                                // tmp always has at least one element after split, so in practice
                                // the success check always runs.
                                if (tmp.length > 0) {
                                    payed = payCallbackSuccess(tmp);
                                    if (payed) {
                                        MPayLogManager.getInstance().getMPayLogRecord().paySuccessTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
                                        ToastUtils.showToastUp(MBaseActivity.this, "支付成功", 2000);
                                        // The amount from the callback comes first. If the
                                        // callback carried none, the amount ReportManager already
                                        // holds is used instead.
                                        String paidAmount = payCallbackAmount(tmp);
                                        if (TextUtils.isEmpty(paidAmount)) {
                                            paidAmount = ReportManager.getInstance().getCheckoutAmount();
                                        }
                                        ReportManager.getInstance().reportCheckout(
                                                true, paidAmount, payContentId,
                                                payContentTitle, payPageCode, payPageName,
                                                payFloorId, payFloorName);
                                        Intent intent = new Intent("payAction");
                                        intent.putExtra("data", true);
                                        sendBroadcast(intent, PayConfig.BROADCAST_PERMISSION_DISC);
                                    } else {
                                        ToastUtils.showToastUp(MBaseActivity.this, "操作失败", 2000);
                                    }
                                } else {
                                    ToastUtils.showToastUp(MBaseActivity.this, "操作失败", 2000);
                                }
                                if (!payed) {
                                    MPayLogManager.getInstance().getMPayLogRecord().payFailTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
                                }
                                break;
                        }
                    }
                    // Runs for both page types, and also when the link had no "?". A pay or login
                    // page without the buy flag closes after any callback link.
                    if (!toBuy) {
                        finish();
                    }
                } else if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(_url).getHost())) {
                    // 只在本页所在站点内跳转：页面带着 JS 接口，不打开其他站点
                    view.loadUrl(url);
                }
                return true;
            }
        });

        goLinuxView();
        addBackView();
    }

    private void addBackView() {
        TitleBarView titleBarView = new TitleBarView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.TOP;
        // Top-left at 30dp on both axes. It is added after the WebView and loading cover, so it
        // stays on top.
        layoutParams.topMargin = DensityUtils.dip2px(30);
        layoutParams.leftMargin = DensityUtils.dip2px(30);
        mFlMain.addView(titleBarView, layoutParams);
        if (blackBack) {
            titleBarView.setBackBlack();
        }
    }

    private void disableInputWebView(WebView mWebView) {
        // Runs as a javascript: URL. It only affects the input and textarea elements present at
        // that moment, and each gets readonly, prevented focus and click defaults, and
        // pointer-events none.
        String jsStr = "javascript:(function(){"
                + "var inputs = document.getElementsByTagName('input');"
                + "for(var i=0;i<inputs.length;i++){"
                + "inputs[i].addEventListener('focus', function(e) { e.preventDefault(); });"
                + "inputs[i].addEventListener('click', function(e) { e.preventDefault(); });"
                + "inputs[i].setAttribute('readonly', 'readonly');"
                + "inputs[i].style.pointerEvents = 'none';"
                + "}"
                + "var textareas = document.getElementsByTagName('textarea');"
                + "for(var i=0;i<textareas.length;i++){"
                + "textareas[i].addEventListener('focus', function(e) { e.preventDefault(); });"
                + "textareas[i].addEventListener('click', function(e) { e.preventDefault(); });"
                + "textareas[i].setAttribute('readonly', 'readonly');"
                + "textareas[i].style.pointerEvents = 'none';"
                + "}"
                + "})()";
        mWebView.loadUrl(jsStr);
    }

    protected void goLinuxView() {
        // Used for the first load, by the refresh button and by onNewIntent, always with the
        // current _url.
        Log.d(TAG, "init: URL= " + _url);
        webView.loadUrl(_url);
    }

    @Override
    public void onBackClick(View view) {
        onBackPressed();
    }

    private int getBgRes() {
        // The fallback background when no positive bgRes came in the intent.
        return R.drawable.defalut_bj_5;
    }

    @Override
    protected boolean needEventBus() {
        // Turns on EventBus registration in the base class, which onWebLoadJavascriptEvent needs
        // to receive events.
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i("==>", "dispatchKeyEvent: keyCode = " + event.getKeyCode());
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK: {
                // Both actions of the back key are consumed, but onBackPressed runs only once per
                // press. For URLs containing "product/member/login" it runs on key down, and for
                // all others on key up.
                if (event.getAction() == (_url.contains("product/member/login") ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP)) {
                    onBackPressed();
                }
                return true;
            }
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onBackPressed() {
        LogUtils.i(TAG, "onBackPressed");
        if (webView != null) {
            // The web bridge gets the first chance to use the back key. The popup and default
            // close only run when the page neither intercepted the key nor had history to go back
            // to.
            if (!mJavaScriptDelegate.onBackPressed()) {
                LogUtils.i(TAG, "onBackPressed----mJavaScriptDelegate.onBackPressed()");
                if (mPopupVo != null) {
                    //全局控制1次
                    if (mPopupVo.rule == 1) {
                        // The key is today's date plus element id plus position, so a rule-1 popup
                        // shows once per day per popup. The second back press that day falls
                        // through to a normal close.
                        boolean isShowed = SharedPreferencesUtils.getBoolean(AppCommon.getInstance(), DateUtils.getToday() + mPopupVo.getEleId() + mPopupVo.getPosition(), false);
                        if (!isShowed) {
                            SharedPreferencesUtils.saveBoolean(AppCommon.getInstance(), DateUtils.getToday() + mPopupVo.getEleId() + mPopupVo.getPosition(), true);
                            showPopUpDialog();
                        } else {
                            // "epgRun" is cleared before every default close.
                            SPHelper.save("epgRun", false);
                            super.onBackPressed();
                        }
                    } else  //不控制
                    {
                        showPopUpDialog();
                    }
                } else {
                    SPHelper.save("epgRun", false);
                    super.onBackPressed();
                }
            }
        } else {
            LogUtils.i(TAG, "onBackPressed----else ");
            // Reached only when webView is null. A pay page goes home, a login page in the buy
            // flow reopens the buy page with the saved static extras, and either way the activity
            // finishes.
            if (pageType == PAGE_TYPE_PAY) {
                goHome();
            } else {
                if (toBuy) {
                    MemberDelegate.open2BuyWeb(this, ConstantValue.project, entryType, resCode, MemberDelegate.getMemberInfo().memberId, productCode, bgRes);
                } else {
                    goHome();
                }
            }
            finish();
        }
    }

    @MainThread
    private void addRefreshView() {
        // Guarded so repeated error titles add at most one timeout layout. The layout is attached
        // only when it contains the refresh button.
        if (refreshView == null) {
            LogUtils.d("==>", "add refresh view");
            refreshView = View.inflate(this, R.layout.loading_timeout_layout, null);
            View viewById = refreshView.findViewById(R.id.ib_refresh);
            if (viewById != null) {
                viewById.setClickable(true);
                // Whether the refresh button can take focus and is enabled depends on the global
                // touch setting from AppConstants.
                viewById.setFocusable(AppConstants.isGlobleDefaultTouch());
                viewById.setEnabled(AppConstants.isGlobleDefaultTouch());
                viewById.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goLinuxView();
                    }
                });
                mFlMain.addView(refreshView);
                viewById.requestFocus();
            }
        }
    }

    private void initBroadcast() {
        // The receiver is registered only in the buy flow, with the same permission used when
        // sending, and onDestroy unregisters it.
        if (toBuy) {
            myBroadcastReceiver = new MyBroadcastReceiver(this);
            IntentFilter filter = new IntentFilter("loginInit");
            registerReceiver(myBroadcastReceiver, filter, PayConfig.BROADCAST_PERMISSION_DISC, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On Android 8.0 and up, translucent or floating windows have their orientation fixed
        // before super.onCreate, and setRequestedOrientation skips them later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (StaticUtils.isTranslucentOrFloating(this)) {
                StaticUtils.fixOrientation(this);
            }
        }
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (!ConstantCommon.isKukai()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//防锁屏
        }
        // Every version except Android 8.0 gets a translucent window pixel format.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
        }

        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion == Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            winParams.flags |= bits;
            win.setAttributes(winParams);
        }

        // Before KitKat, the WebView's static config callback is pointed at the application
        // WindowManager, and onDestroy sets it back to null.
        if (currentapiVersion < Build.VERSION_CODES.KITKAT) {
            WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            setConfigCallback(windowManager);
        }

        mFlMain = new FrameLayout(this);
        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            mFlMain.setTransitionGroup(true);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mFlMain.setLayoutParams(params);
        if (currentapiVersion < Build.VERSION_CODES.N) {
            mFlMain.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        setContentView(mFlMain);
        isLyh = SPHelper.getBoolean("IsLyh", false);
        LogUtils.i(TAG, " isLyh = " + isLyh);
        Intent intent = getIntent();
        if (intent != null) {
            _url = intent.getStringExtra(KEY_4_URL);
            pageType = intent.getIntExtra(KEY_4_PAGE_TYPE, PAGE_TYPE_LOGIN);
            canGoBack = intent.getBooleanExtra(KEY_4_CANGOBACK, false);
            toBuy = intent.getBooleanExtra(KEY_4_2BUY, false);
            // Defaults to -1, so the "> 0" checks in init fall back to getBgRes.
            bgRes = intent.getIntExtra(KEY_4_BACKGROUND_RES, -1);
            entryType = intent.getIntExtra(KEY_4_entryType, 0);
            resCode = intent.getStringExtra(KEY_4_resCode);
            productCode = intent.getStringExtra(KEY_4_productCode);
            blackBack= intent.getBooleanExtra(KEY_4_BACK_BLACK,false);
        }
        // This must follow the extras, because it reads pageType and _url.
        bindPayContent(intent);
        // The login or pay start time and URL go into the pay log, which onDestroy saves to
        // SPHelper.
        if (pageType == PAGE_TYPE_LOGIN) {
            MPayLogManager.getInstance().getMPayLogRecord().loginTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
            MPayLogManager.getInstance().getMPayLogRecord().loginUrl = _url;
        } else if (pageType == PAGE_TYPE_PAY) {
            MPayLogManager.getInstance().getMPayLogRecord().payTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
            MPayLogManager.getInstance().getMPayLogRecord().payUrl = _url;
            //请求弹窗接口
            requestPopUpDialog();
        }
        // init needs mFlMain, _url, pageType, isLyh and bgRes, so it runs after all of them are
        // set.
        init();
        initBroadcast();
    }

    private void bindPayContent(Intent intent) {
        // Cleared first so that a later intent from onNewIntent never keeps values from the
        // previous checkout.
        payContentId = "";
        payContentTitle = "";
        payPageCode = "";
        payPageName = "";
        payFloorId = "";
        payFloorName = "";
        if (pageType != PAGE_TYPE_PAY) {
            return;
        }
        // Content id and title are looked up in three places, and the first one that yields either
        // value wins: the intent extras when "report_checkout_ready" is true, then the
        // reportContentId and reportContentTitle query parameters of _url, then the checkout
        // ReportManager persisted.
        if (intent != null && intent.getBooleanExtra("report_checkout_ready", false)) {
            payContentId = payExtra(intent, "report_checkout_content_id");
            payContentTitle = payExtra(intent, "report_checkout_content_title");
            payPageCode = payExtra(intent, "report_checkout_page_code");
            payPageName = payExtra(intent, "report_checkout_page_name");
            payFloorId = payExtra(intent, "report_checkout_floor_id");
            payFloorName = payExtra(intent, "report_checkout_floor_name");
            ReportManager.getInstance().restoreCheckoutExtras(intent);
        }
        if (TextUtils.isEmpty(payContentId) && TextUtils.isEmpty(payContentTitle)) {
            payContentId = queryParam(_url, "reportContentId");
            payContentTitle = queryParam(_url, "reportContentTitle");
        }
        if (TextUtils.isEmpty(payContentId) && TextUtils.isEmpty(payContentTitle)) {
            // The persisted array is read by index: 0 and 1 for content id and title, 2 to 5 for
            // page code, page name, floor id and floor name. Page and floor values already taken
            // from the intent are kept.
            String[] saved = ReportManager.getInstance().readPersistedCheckout();
            payContentId = saved[0];
            payContentTitle = saved[1];
            if (TextUtils.isEmpty(payPageCode)) {
                payPageCode = saved[2];
            }
            if (TextUtils.isEmpty(payPageName)) {
                payPageName = saved[3];
            }
            if (TextUtils.isEmpty(payFloorId)) {
                payFloorId = saved[4];
            }
            if (TextUtils.isEmpty(payFloorName)) {
                payFloorName = saved[5];
            }
        }
    }

    private static String payExtra(Intent intent, String key) {
        String value = intent.getStringExtra(key);
        // Turns a missing extra into "" so callers only need to test for emptiness.
        return value == null ? "" : value;
    }

    private static String queryParam(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key) || !url.contains("?")) {
            return "";
        }
        String query = url.substring(url.indexOf('?') + 1);
        String prefix = key + "=";
        for (String part : query.split("&")) {
            if (part.startsWith(prefix)) {
                try {
                    return URLDecoder.decode(part.substring(prefix.length()), "UTF-8");
                } catch (Exception ignored) {
                    return part.substring(prefix.length());
                }
            }
        }
        return "";
    }

    /**
     * Only the first "result" key counts: "result=1" is success, any other value fails, and a
     * missing key fails. Splitting with a limit of 2 keeps any later "=" inside the value.
     */
    private static boolean payCallbackSuccess(String[] params) {
        for (String param : params) {
            String[] keyValue = param.split("=", 2);
            if (keyValue.length == 2 && "result".equalsIgnoreCase(keyValue[0])) {
                return "1".equals(decodePayValue(keyValue[1]));
            }
        }
        return false;
    }

    /**
     * Price keys win over pay-amount keys, which win over generic amount keys, and within one
     * group the last non-empty value wins. For "fee=3&payAmount=9.90元" the result is "9.90". With
     * none of these keys it returns "".
     */
    private static String payCallbackAmount(String[] params) {
        String price = "";
        String payAmount = "";
        String amount = "";
        for (String param : params) {
            String[] keyValue = param.split("=", 2);
            if (keyValue.length != 2) {
                continue;
            }
            String key = keyValue[0];
            String value = stripYuan(decodePayValue(keyValue[1]));
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            if ("price".equalsIgnoreCase(key) || "salePrice".equalsIgnoreCase(key)) {
                price = value;
            } else if ("payAmount".equalsIgnoreCase(key) || "orderAmount".equalsIgnoreCase(key)) {
                payAmount = value;
            } else if ("amount".equalsIgnoreCase(key) || "fee".equalsIgnoreCase(key)
                    || "money".equalsIgnoreCase(key)) {
                amount = value;
            }
        }
        if (!TextUtils.isEmpty(price)) {
            return price;
        }
        if (!TextUtils.isEmpty(payAmount)) {
            return payAmount;
        }
        return amount;
    }

    private static String decodePayValue(String value) {
        try {
            // URLDecoder also turns "+" into a space. If decoding fails, the raw value is kept, or
            // "" when it is null.
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception ignored) {
            return value == null ? "" : value;
        }
    }

    /**
     * Trims the value and removes one trailing yuan sign, so " 12元 " becomes "12".
     */
    private static String stripYuan(String value) {
        if (value == null) {
            return "";
        }
        String text = value.trim();
        if (text.endsWith("元")) {
            return text.substring(0, text.length() - 1).trim();
        }
        return text;
    }

    private boolean isCanclePay = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // Request 250 reads the "state" extra, where 0 means failure and anything else sends
            // payAction and closes. Other result codes are ignored.
            case 250: {
                if (resultCode == RESULT_OK) {
                    int state = intent.getIntExtra("state", 0);
                    if (state == 0) {
                        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                        System.out.println("支付失败");
                        isCanclePay = true;

                    } else {
                        System.out.println("支付成功");
                        Intent it = new Intent("payAction");
                        it.putExtra("data", true);
                        sendBroadcast(it, PayConfig.BROADCAST_PERMISSION_DISC);
                        finish();
                    }
                }
                break;
            }

            // Requests 6, 0 and 100001 are passed unchanged to the pay object from OttPayDelegate
            // when it has one.
            case 6: {
                if (OttPayDelegate.getInstance().getPay() != null) {
                    OttPayDelegate.getInstance().getPay().onResult(this, requestCode, resultCode, intent);
                }
                break;
            }

            case 0: {
                if (OttPayDelegate.getInstance().getPay() != null) {
                    OttPayDelegate.getInstance().getPay().onResult(this, requestCode, resultCode, intent);
                }
                break;
            }
            // Request 1024 treats a "back" extra of 1 as paid: it broadcasts payAction and closes.
            // Any other value only records the cancel.
            case 1024: {
                if (resultCode == RESULT_OK) {
                    Bundle tmp = intent.getExtras();
                    int back = tmp.getInt("back");
                    String out_trade_no = tmp.getString("Out_trade_no");
                    Log.d(TAG, "Out_trade_no:" + out_trade_no);
                    Log.d(TAG, "" + tmp.toString());
                    if (back == 1) {
                        Intent it = new Intent("payAction");
                        it.putExtra("data", true);
                        sendBroadcast(it, PayConfig.BROADCAST_PERMISSION_DISC);
                        finish();
                    } else {
                        isCanclePay = true;
                    }
                }
                break;
            }
            case 100001: {
                if (OttPayDelegate.getInstance().getPay() != null) {
                    OttPayDelegate.getInstance().getPay().onResult(this, requestCode, resultCode, intent);
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The delegate is told when the page is in the foreground, and onPause clears that.
        if (delegate != null) delegate.setResume(true);
        // Resuming may complete a report that was skipped earlier because the window lacked focus.
        reportWebPage();
        if(ConstantCommon.isFengXing()){
            ObrilorSync.getInstance().toSyncData();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            reportWebPage();
        }
    }

    private void reportWebPage() {
        // All four checks must pass: a real page finished loading, the WebView exists and is
        // shown, and the window has focus. This is why onPageFinished, onResume and
        // onWindowFocusChanged all call this method.
        if (!reportPageLoaded || webView == null || !webView.isShown() || !hasWindowFocus()) {
            return;
        }
        // The checkout view report carries no amount. The paid report in shouldOverrideUrlLoading
        // sends the amount.
        if (pageType == PAGE_TYPE_PAY && !checkoutReported) {
            checkoutReported = true;
            ReportManager.getInstance().reportCheckout(
                    false, "", payContentId, payContentTitle,
                    payPageCode, payPageName, payFloorId, payFloorName);
        }
        // The help page view is counted only when _url equals the configured help URL exactly, and
        // only if that URL is non-empty.
        if (!helpReported
                && !TextUtils.isEmpty(ConstantCommon.URL_QUESTION_AND_HELP)
                && TextUtils.equals(_url, ConstantCommon.URL_QUESTION_AND_HELP)) {
            helpReported = true;
            ReportManager.getInstance().reportElementNamePv(
                    ReportConstant.UserFAQ.getKey(), "常见问题与帮助");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent");
        // Resetting these flags lets the reloaded page report again for the new intent.
        checkoutReported = false;
        helpReported = false;
        reportPageLoaded = false;
        if (intent != null) {
            _url = intent.getStringExtra(KEY_4_URL);
            pageType = intent.getIntExtra(KEY_4_PAGE_TYPE, PAGE_TYPE_LOGIN);
            canGoBack = intent.getBooleanExtra(KEY_4_CANGOBACK, false);
            toBuy = intent.getBooleanExtra(KEY_4_2BUY, false);
            bgRes = intent.getIntExtra(KEY_4_BACKGROUND_RES, -1);
            entryType = intent.getIntExtra(KEY_4_entryType, 0);
            resCode = intent.getStringExtra(KEY_4_resCode);
            productCode = intent.getStringExtra(KEY_4_productCode);
            blackBack=intent.getBooleanExtra(KEY_4_BACK_BLACK,false);
        }
        // Only the extras, checkout fields and URL are refreshed. The bridges, overlays and
        // background chosen in init stay as they were at first launch.
        bindPayContent(intent);
        goLinuxView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the setResume(true) in onResume.
        if (delegate != null) delegate.setResume(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //结束列表中第一个仍在运行的页面
        if (isLyh && pageType == PAGE_TYPE_LOGIN) {
            if (!JavaScriptDelegate.mActivitys.isEmpty()) {
                Iterator<WeakReference<Activity>> iterator = JavaScriptDelegate.mActivitys.iterator();
                while (iterator.hasNext()) {
                    WeakReference<Activity> activityReference = iterator.next();
                    Activity activity = activityReference.get();
                    iterator.remove();
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                        break;
                    }
                }
            }
        }
        // The decor background is dropped on stop and set again in onStart.
        if (getWindow().getDecorView() != null)
            getWindow().getDecorView().setBackground(null);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        //8.0及以上的透明或浮动窗口不设置方向
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (StaticUtils.isTranslucentOrFloating(this)) {
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With isLyh set, only the pay page gets the default decor background, so the login page
        // stays see-through. Without isLyh, every page gets it.
        if (isLyh) {
            if (pageType == PAGE_TYPE_PAY) {
                if (getWindow().getDecorView() != null)
                    getWindow().getDecorView().setBackgroundResource(getBgRes());
            }

        } else {
            if (getWindow().getDecorView() != null)
                getWindow().getDecorView().setBackgroundResource(getBgRes());
        }
    }

    @Override
    protected void onDestroy() {
        // This runs before delegate is set to null, since the call needs it.
        LogUtils.d("===>", "==" + toBuy + "==" + delegate.isToLogin());
        if (pageType == PAGE_TYPE_PAY) {
            ReportManager.getInstance().clearCheckoutPrepare();
        }
        // The pay log is serialised to JSON under "PayLogRecord" before it is cleared, so each
        // page's record is kept until the next page overwrites it.
        SPHelper.save("PayLogRecord", new Gson().toJson(MPayLogManager.getInstance().getMPayLogRecord()));
        MPayLogManager.getInstance().clearMPayLogRecord();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            setConfigCallback(null);
        }
        // The WebView is detached first, then blanked, stripped of its clients and JavaScript, and
        // destroyed, in that order.
        mFlMain.removeAllViews();
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.setVisibility(View.GONE);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.removeAllViews();
            webView.clearCache(true);
            webView.clearHistory();
            webView.freeMemory();
            webView.destroy();
            webView = null;
        }
        // Removing all callbacks also drops the pending popup request if it has not run yet. After
        // that the handler is set to null.
        if (delayFinish != null && handler != null)
            handler.removeCallbacksAndMessages(null);
        handler = null;
        if (delegate != null) delegate.release();
        delegate = null;
        // Only the buy flow registered a receiver, and the null check covers the other cases.
        if (myBroadcastReceiver != null) {
            unregisterReceiver(myBroadcastReceiver);
        }
        myBroadcastReceiver = null;
        try {
            Runtime.getRuntime().gc();
            System.runFinalization();
        } catch (Exception e) {
            LogUtils.e("gc", e.getMessage());
        }
        //收集认证信息
        AppCommon.getInstance().initAuthAfterPageExit("VideoActivity");
        super.onDestroy();
    }

    /**
     * Goes home for the pay page, then finishes. This matches the pay branch of the no-WebView
     * back path.
     */
    private Runnable delayFinish = new Runnable() {
        @Override
        public void run() {
            if (pageType == PAGE_TYPE_PAY) {
                goHome();
            }
            finish();
        }
    };

    /**
     * The event's string runs as script in the current page. For example, "refresh()" is loaded as
     * "javascript:refresh()". Events with an empty string, or arriving after the WebView is
     * destroyed, are ignored.
     */
    @Subscribe
    public void onWebLoadJavascriptEvent(WebLoadJavascriptEvent event) {
        Log.i(TAG, "WebLoadJavascriptEvent " + event.getUrl());
        if (!TextUtils.isEmpty(event.getUrl()) && webView != null) {
            webView.loadUrl(String.format("javascript:%1$s", event.getUrl()));
        }
    }


    private static class MyBroadcastReceiver extends BroadcastReceiver {

        /**
         * Held weakly, so the registered receiver does not keep a destroyed activity alive.
         */
        private WeakReference<Activity> activityReference;

        /**
         * Makes sure the buy page opens at most once per receiver, even if "loginInit" arrives
         * more than once.
         */
        private boolean isOpenActivity;

        MyBroadcastReceiver(Activity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("loginInit".equals(action)) {
                Activity activity = activityReference.get();
                boolean carry = intent.getBooleanExtra("data", false);
                // Only a broadcast whose "data" extra is true acts. It opens the buy page with the
                // static extras and the current member id, then closes this login page.
                if (carry && activity != null) {
                    if (!isOpenActivity) {
                        isOpenActivity = true;
                        MemberDelegate.open2BuyWeb(context, ConstantValue.project, entryType, resCode, MemberDelegate.getMemberInfo().memberId, productCode, bgRes);
                    }
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
        }
    }

    private void goHome() {
        // A one-shot flag: it is cleared before launching, so only the first call after it is set
        // opens the home screen. The class name comes from "DR_AD_HOME_NAME", with a default when
        // it is unset. A failed launch is only printed.
        boolean backHome = SPHelper.getBoolean("DR_AD_backHome", false);
        if (backHome) {
            SPHelper.save("DR_AD_backHome", false);
            try {
                Intent intent = new Intent();
                intent.setClassName(this, SPHelper.getString("DR_AD_HOME_NAME", "com.brivetor.liyuanhang_ott.act.HomeActivity_Ott"));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private MyBroadcastReceiver myBroadcastReceiver;

    /**
     * Sends the member id as the open id to the auth SDK. A result code of 0 saves the result JSON
     * under "login_Bes_TV". Otherwise, on that one variant, it sends a logout broadcast and shows
     * a five-second failure toast with the id and the result.
     */
    private void loginBesTV(String uid) {
        AuthUser authUser = new AuthUser();
        authUser.setOpenID(uid);
        LogUtils.i(TAG, "AuthUser " + new Gson().toJson(authUser));
        AuthSdk.authUser(authUser, 3000, (BesTVResult besTVResult) -> {
            LogUtils.i(TAG, "loginBesTV " + new Gson().toJson(besTVResult));
            if (besTVResult.resultCode == 0) {
                ToastUtils.showToastUp(MBaseActivity.this, "登录成功", 2000);
                SPHelper.save("login_Bes_TV", new Gson().toJson(besTVResult));
            } else {
                // 登陆失败
                if (ConstantCommon.isBesTv()) {
                    AppCommon.getInstance().sendLogoutBroadcast(false);
                    ToastUtils.showToastUp(MBaseActivity.this, "百视通登录失败 "+ uid+" ,请联系客服或者更换账号扫码登录\n" + new Gson().toJson(besTVResult), 5000);
                }
            }
        });
    }

    /**
     * Exposed to the page as "AndroidAppWeb". Its methods map page requests to pay screens, login,
     * VIP status, element jumps and a per-day stored answer count.
     */
    public class SncaAppJavaScriptDelegate implements AppJavascriptInterface {

        @JavascriptInterface
        public void openPay(String resCode, String sourcePage, String operateId, String eleId, int type) {
            LogUtils.i(TAG, "openPay: " + "resCode = " + resCode + " sourcePage = " + sourcePage + " operateId = " + operateId + " eleId = " + eleId);
            // Only type and resCode reach the pay screen. The other arguments are only logged.
            baseCommon.openPayActivity(type, resCode);
        }

        @Override
        @JavascriptInterface
        public void openPay(String resCode, String appId, String memberId, String activityId, int type,String title) {
            baseCommon.openPayActivity(type, resCode,title);
        }

        @JavascriptInterface
        public void openPay() {
            LogUtils.i(TAG, "openPay: ");
        }

        @JavascriptInterface
        public void goAddVipDate(int day) {
            // A VIP member with a positive day count gets the renewal request. A non-VIP is sent
            // to pay screen type 4. A VIP with zero or negative days gets nothing.
            if (day > 0 && UserConfig.isVipAndMember()) {
                renewVip(day);
            } else if (!UserConfig.isVipAndMember()) {
                baseCommon.openPayActivity(4, "");
            }
        }

        @JavascriptInterface
        public String isLogin() {
            // Returns the member id, or "" when nobody is logged in.
            if (!TextUtils.isEmpty(MemberDelegate.getMemberInfo().memberId)) {
                return MemberDelegate.getMemberInfo().memberId;
            }
            return "";
        }


        @JavascriptInterface
        public boolean isVip() {
            LogUtils.e(TAG, " isVip, isVipAndMember = " + UserConfig.isVipAndMember() + " UserConfig.getUserInfo().isVIP() = " + UserConfig.getUserInfo().isVIP());
            // Reports false whenever there is no member id, whatever the stored VIP flag says. The
            // AndroidWebView bridge's isVip reads a different stored flag.
            if (!TextUtils.isEmpty(MemberDelegate.getMemberInfo().memberId)) {
                return UserConfig.getUserInfo().isVIP();
            }
            return false;
        }

        @JavascriptInterface
        public boolean inAppMultProductOrder() {
            return true;
        }

        @JavascriptInterface
        public void openLoginWeb() {
            MemberDelegate.open2LoginWeb(context, false);
        }

        @Override
        @JavascriptInterface
        public void onClickElement(String data) {
            LogUtils.i(TAG, "onClickElement: " + "json = " + data);
            if (TextUtils.isEmpty(data)) {
                ToastUtils.showToastShort(context, "web params is null");
                return;
            }
            // The JSON is parsed into ElementVo, logged as a click with its type and value, and
            // then used for the jump.
            ElementVo elementVo = new Gson().fromJson(data, ElementVo.class);
            PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
            pageOnclickRecordBean.setType(elementVo.getEleType());
            pageOnclickRecordBean.setValue(elementVo.getEleValue());
            baseRecorder.clickLog(pageOnclickRecordBean);
            baseCommon.setSkip(elementVo.getEleType(), elementVo.getEleValue(), elementVo.getResType());
        }

        @JavascriptInterface
        public void openElementVo(String eleType, String eleValue, String resType) {
            LogUtils.i(TAG, "openElementVo: ");
        }

        @JavascriptInterface
        public void openElementVo(String developPkgName, String startClassName, String bundleKey, String bundleValue,
                                  String type, String vipType, String startApkJson, String fastDoubleLock, boolean code) {
            LogUtils.i(TAG, "openElementVo: " + "");
            // This nine-argument form calls the static BaseCommon.openApp with the fastDoubleLock
            // value. The eight-argument form below calls the instance method without it.
            BaseCommon.openApp(context, developPkgName, startClassName, bundleKey, bundleValue, type, vipType, startApkJson, fastDoubleLock, code);
        }

        @JavascriptInterface
        public void openElementVo(String developPkgName, String startClassName, String bundleKey, String bundleValue,
                                  String type, String vipType, String startApkJson, boolean code) {
            LogUtils.i(TAG, "openElementVo: " + "");
            baseCommon.openApp(context, developPkgName, startClassName, bundleKey, bundleValue, type, vipType, startApkJson, code);
        }

        @Override
        @JavascriptInterface
        public void openElementVo(String eleType, String eleValue, int resType, int freeFlag, String source, String sourcePage, String eleId, int position) {
            LogUtils.i(TAG, "openElementVo: eleType = " + eleType + " eleValue = " + eleValue + " resType = " + resType
                    + " freeFlag = " + freeFlag + " source = " + source + " sourcePage = " + sourcePage + " eleId = " + eleId);
            PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
            pageOnclickRecordBean.setType(eleType);
            pageOnclickRecordBean.setValue(eleValue);
            baseRecorder.clickLog(pageOnclickRecordBean);
            baseCommon.setSkip(eleType, eleValue, resType);
        }

        /**
         * Without the JavascriptInterface annotation, pages cannot call this on Android 4.2 and
         * later, and it does nothing anyway.
         */
        @Override
        public void reqAuth(String code) {
        }

        /**
         * 保存网页传入的答案数，并记录保存时间
         */
        @JavascriptInterface
        public void setAnswerNumber(String answernumber){

            // The save time is stored next to the count so getAnswerNumber can tell whether the
            // count is from today.
            SharedPreferencesUtils.saveLong(context,"web_date",System.currentTimeMillis());
            SharedPreferencesUtils.saveString(context,"AswerNumber",answernumber);


        }

        /**
         *
         * @return 当天保存的答案数，如果跨天 给出空字符串
         */
        @JavascriptInterface
        public String getAnswerNumber(){
            // A missing timestamp reads as 0, which is never today, so nothing saved gives "".
            long timeinmills = SharedPreferencesUtils.getLong(context, "web_date", 0L);
            if (DateUtils.isSameToday(timeinmills, System.currentTimeMillis())){
                return SharedPreferencesUtils.getString(context, "AswerNumber", "");
            }       return "";

        }

    }

    void renewVip(int day) {
        RenewRequest renewRequest = new RenewRequest();
        renewRequest.setAddDay(day);
        renewRequest.setMemberId(UserConfig.getMemberId());
        renewRequest.setProject(ConstantValue.project);
        renewRequest.setStatus(1);

        // Posts the renewal for the current member and project with status 1. The success toast
        // shows only when the response code equals 10000000. Other codes show nothing, and a
        // transport error shows the failure toast.
        NetEntity.sendPostJson(Okhttps_host.Host_ubp + "product/member/set", renewRequest, new BeanResponseCallback<Response>(Response.class) {
            @Override
            public void onSuccess(Response response) {

                if (response != null && response.getCode() == 10000000) {
                    ToastUtils.setToastStringTxt(MBaseActivity.this, "赠送成功");
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.setToastStringTxt(context, "赠送失败");
                super.onError(e);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
            }
        });
    }

    private void addRightView() {
        Log.e("fengxing", "isFengXing()------>" + ConstantCommon.isFengXing());
        Log.e("fengxing", "_url----->" + _url);
        Log.e("fengxing", "PayConfig.Pay_url----->" + PayConfig.Pay_url);
        // Only that variant's order pages get the launcher uid label, placed bottom-left. It is
        // hidden when the uid text is empty.
        if (ConstantCommon.isFengXing() && _url.contains("product/sso/order")) {
            Log.e("fengxing", "pass----->");
            TextView textView = new TextView(this);
            textView.setText(ObrilorSync.getInstance().getLauncherUid(this));
            textView.setVisibility(ConstantCommon.isFengXing() && !TextUtils.isEmpty(textView.getText()) ? View.VISIBLE : View.GONE);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.parseColor("#879898"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.height_20));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
            layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.height_50);
            layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.height_20);
            if (textView.getParent() != null) {
                Log.e("fengxing", "removeView----->");
                ((ViewGroup) textView.getParent()).removeView(textView);
            }
            Log.e("fengxing", "add----->");
            mFlMain.addView(textView, layoutParams);
        }
    }

    /**
     * Follows the WebView's private fields mWebViewCore, then mBrowserFrame, then the static
     * sConfigCallback, and sets that callback's mWindowManager. If the callback is null, it
     * returns. Any reflection failure is ignored, so on builds without these fields this does
     * nothing.
     */
    private void setConfigCallback(WindowManager windowManager) {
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

    public class ExJavaScriptDelegate extends com.prisazo.libweb.delegate.JavaScriptDelegate {

        public ExJavaScriptDelegate(Activity activity) {
            super(activity);
        }

        /**
         * Returns true when the back key was used here. If the page asks to intercept back, its
         * onBackPressed() function is called. Otherwise the WebView goes back one history entry,
         * or two when the page asks for an extra step. With no history it returns false and the
         * activity handles back.
         */
        public boolean onBackPressed() {
            LogUtils.i(TAG, "onBackPressed: ");
            if (mJavaScriptDelegate.isInterceptBackKey()) {
                LogUtils.i(TAG, "onBackPressed()");
                webView.loadUrl(String.format("javascript:%1$s", "onBackPressed()"));
                return true;
            }
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                if (mJavaScriptDelegate.isExtraGoBack()) {
                    LogUtils.i(TAG, "onBackPressed: isExtraGoBack");
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }

        @Override
        @JavascriptInterface
        public void finishActivity() {
            // The "backmain" flag is cleared before use, so the home screen opens at most once per
            // setting, before the normal finish.
            boolean backHome = SPHelper.getBoolean("backmain", false);
            if (backHome) {
                SPHelper.save("backmain", false);
                baseCommon.openHomeActivity();
            }
            super.finishActivity();
        }

        @JavascriptInterface
        public boolean isVip(){
            // Answers from the stored "isVip" flag only, unlike the login-aware isVip on the
            // AndroidAppWeb bridge.
            return SPHelper.getBoolean("isVip",false);
        }
    }

    private PopupVo mPopupVo;
    /**
     * 请求弹窗接口
     */
    private void requestPopUpDialog() {
        // Runs one second after onCreate and asks the ad engine for position 5. Failures are
        // ignored, so mPopupVo stays null and back closes normally.
        handler.postDelayed(()->{
            CommonADEngine.getInstance().HaveAdPosition(5, new CommonADEngine.IAdResultListener() {
                @Override
                public void onFailed(String msg) {
                }

                @Override
                public void onSuccess(PopupListResponse popupListResponse) {
                    if (popupListResponse.popups != null && popupListResponse.popups.size() > 0) {
                        // Picks the popup with the highest layer, and on a tie the first one wins.
                        // For layers [2, 5, 5] it picks index 1. If no layer is above 0, index 0
                        // is used.
                        int index = 0;
                        int maxlayer = 0;
                        for (int i = 0; i < popupListResponse.popups.size(); i++) {
                            if (popupListResponse.popups.get(i).layer > maxlayer) {
                                maxlayer = popupListResponse.popups.get(i).layer;
                                index = i;
                            }
                        }
                        //取最大的layer
                        mPopupVo = popupListResponse.getPopups().get(index);
                        // The position becomes part of the once-per-day key in onBackPressed.
                        mPopupVo.setPosition(5);
                    }
                }
            });
        },1000);
    }

    private NiceDialogFragment mDialogFragment;
    /**
     * 显示弹窗
     */
    private void showPopUpDialog() {
        // Works as a toggle. The first back press shows the retention dialog, and a later call
        // while it is open dismisses it and closes the page.
        if (mDialogFragment == null) {
            mDialogFragment = NiceDialogFragment.init()
                    .setLayoutId(R.layout.dialog_layout_buy_pop_up)
                    .setConvertListener((DialogViewHolder holder, BaseDialogFragment dialog) -> {
                        // An exposure report is sent each time the dialog view is built. The
                        // detail button later sends the clicked report.
                        ReportManager.getInstance().reportOrderRetention(
                                false,
                                mPopupVo.getEleType(), mPopupVo.getEleName());
                        // The dialog background is set to 204 of 255, about 80% opacity, and the
                        // detail button gets focus so the remote starts there.
                        holder.getConvertView().getBackground().setAlpha((int) (255 * .8));//背景透明度
                        holder.getView(R.id.tv_detail).requestFocus();//获取焦点
                        if (!TextUtils.isEmpty(mPopupVo.image)) {
                            GlideUtils.loadPicture(mPopupVo.image, (ImageView) holder.getView(R.id.iv_popup_img));
                        }
                        holder.setOnClickListener(R.id.tv_detail, v -> {
                            //了解详情
                            ReportManager.getInstance().reportOrderRetention(
                                    true,
                                    mPopupVo.getEleType(), mPopupVo.getEleName());
                            dialog.dismiss();
                            //跳转
                            baseCommon.setSkip(mPopupVo.getEleType(), mPopupVo.getEleValue());
                            mDialogFragment = null;
                            PageOnclickRecordBean onclickRecordBean = getPageOnclickRecordBean();
                            onclickRecordBean.setButtonByName(HomeRecord.buttonKnow.byName);
                            onclickRecordBean.setButtonName(HomeRecord.buttonKnow.name);
                            onclickRecordBean.setPosition(1);
                            onclickRecordBean.setValue(getClass().getSimpleName());
                            onclickRecordBean.setType("page");
                            baseRecorder.clickLog(onclickRecordBean);
                            finish();
                        });
                        holder.setOnClickListener(R.id.tv_exit, view -> {//退出
                            dialog.dismiss();
                            mDialogFragment = null;
                            PageOnclickRecordBean onclickRecordBean = getPageOnclickRecordBean();
                            onclickRecordBean.setButtonByName(HomeRecord.buttonExit.byName);
                            onclickRecordBean.setButtonName(HomeRecord.buttonExit.name);
                            onclickRecordBean.setPosition(1);
                            onclickRecordBean.setValue(getClass().getSimpleName());
                            onclickRecordBean.setType("page");
                            baseRecorder.clickLog(onclickRecordBean);
                            finish();
                        });
                    });
            // 设置对应的宽和高
            mDialogFragment.setWidth(-1);
            mDialogFragment.setHeight(-1);
            // 显示
            mDialogFragment.show(getSupportFragmentManager());
            Log.d(TAG, "show()");
        } else {
            mDialogFragment.dismiss();
            Log.d(TAG, "dismiss()");
            mDialogFragment=null;
            finish();
        }
    }
    /**
     * Matches the base video delegate except that playResCode does nothing.
     */
    public class ExVideoJavaScriptDelegate extends VideoJavaScriptDelegate {

        public ExVideoJavaScriptDelegate(RelativeLayout videoLL, VideoView videoView, WebView webView) {
            super(videoLL, videoView, webView);
        }

        @Override
        public void playResCode(String resCode, int type) {
        }
    }
}
