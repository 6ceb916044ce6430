/*
 * Connects a WebView page to native code. The page calls the @JavascriptInterface methods to open
 * elements or intents, start payments through OttPayDelegate, record checkout amounts and
 * order-retention events in ReportManager, and go to the login page through MemberDelegate. Flags
 * the page sets are kept in fields that the hosting activity reads through getters.
 * evaluateJavascript sends script the other way. release calls the pay delegate's clean and drops
 * the activity, WebView and log delegate.
 */
package com.brivetor.lib_member.delegate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import com.prisazo.libweb.delegate.EpgLogDelegate;
import com.google.gson.Gson;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.lib_common._base.universal.BaseCommon;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_member.PayConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 基于Android与Javascript交互的封装（js调用Java）
 */
public class JavaScriptDelegate {
    private static final String TAG = "JavaScriptDelegate -->";
    /**
     * Shared by all instances; it holds activities that the three-argument toLogin keeps open
     * instead of finishing, weakly so the list alone does not keep them alive.
     */
    public static List<WeakReference<Activity>> mActivitys = new ArrayList<>();

    public static String getTAG() {
        return TAG;
    }

    private Activity context;
    private WebView webView;
    /**
     * Set by the host through setBgRes and forwarded to the login page by both toLogin overloads.
     */
    private int bgRes;
    public boolean resume;
    private EpgLogDelegate epgLogDelegate;

    /**
     * 是否已跳转到登录页面
     */
    private boolean toLogin;
    /**
     * These two flags are set from the page through setIntercept and setCanBack, and the host
     * reads them with isIntercept and isCanBack.
     */
    private boolean isIntercept;
    private boolean canBack;

    public JavaScriptDelegate(Activity context, WebView web) {
        this.context = context;
        this.webView = web;

        // Bound to this WebView and handed to the host through getEpgLogDelegate.
        epgLogDelegate = EpgLogDelegate.newInstance();
        epgLogDelegate.setWebView(webView);
    }

    public void evaluateJavascript(WebView web, String js) {
        if (web == null)
            return;
        // From KitKat on, the script's return value arrives in the callback; older versions load a
        // javascript: URL and get no value back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            web.evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String val) {
                    // 返回值
                    if (!(TextUtils.isEmpty(val)))
                        Log.d("==>", val);
                }
            });
        } else {
            web.loadUrl("javascript:" + js);
        }
    }

    @JavascriptInterface
    public void onClickElement(String elementStr) {
        Gson gson = new Gson();
        ElementVo element = gson.fromJson(elementStr, ElementVo.class);
        new BaseCommon(context).openElementVo(element);
    }

    @JavascriptInterface
    public void onAction(String action) {
        Intent intent = new Intent();
        if (ConstantCommon.isFengXing()) {
            String actionStr = "funui://?from=" + context.getPackageName() + "&action=" + action;
            Uri uri = Uri.parse(actionStr);
            intent.setData(uri);
        } else {
            intent.setData(Uri.parse(action));
        }
        // Launch failures, such as no matching activity, are caught and printed, so a bad action
        // from the page does not crash the app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if (action != null && !action.isEmpty())
                context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openActivity(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the first non-empty value of price, then payAmount, then amount, e.g.
     * {"payAmount":"30"} gives "30". Missing keys yield "" from optString, and JSON that does not
     * parse also returns "".
     */
    private static String orderAmount(String order) {
        try {
            JSONObject object = new JSONObject(order);
            String price = object.optString("price");
            if (!TextUtils.isEmpty(price)) return price;

            price = object.optString("payAmount");
            if (!TextUtils.isEmpty(price)) return price;

            return object.optString("amount");
        } catch (Exception e) {
            return "";
        }
    }

    @JavascriptInterface
    public void pay(String order) {
        if (!TextUtils.isEmpty(order)) {
            // The amount is recorded before payment starts; an order with no recognised amount
            // records an empty string.
            ReportManager.getInstance().setCheckoutAmount(orderAmount(order));
        }
        Log.d("==>", "order: "+order);
        if (PayConfig.Pay_debug && null != context) {
            Toast.makeText(context, "===" + order, Toast.LENGTH_LONG).show();
        }
        if (!TextUtils.isEmpty(order)) {
            OttPayDelegate.getInstance().toPay(context, order);
        }
    }

    public void release() {
        // clean receives the context, so it has to run before context is set to null below.
        OttPayDelegate.getInstance().clean(context);
        resume = false;

        context = null;
        webView = null;
        epgLogDelegate = null;
    }


    @JavascriptInterface
    public void toLogin(String referer, int type) {
        Log.d("==>", "toLogin");
        // Marks that login was started, which the host reads through isToLogin; the current page
        // then finishes.
        toLogin = true;
        MemberDelegate.open2LoginWeb(context, true, bgRes, referer, type);
        context.finish();
    }

    @JavascriptInterface
    public void ssoOrder(String referer, int entry) {
        Log.e("==>", "ssoOrder: " + referer + "," + entry);
        // Unlike toLogin, this neither sets toLogin nor finishes the activity.
        MemberDelegate.open2LoginWeb(context, referer, entry);
    }

    @JavascriptInterface
    public void toLogin(String referer, int entry, String otherParams) {
        Log.d("==>", "toLogin: " + referer + "-" + entry + "-" + otherParams);
        toLogin = true;
        MemberDelegate.open2LoginWeb(context, true, bgRes, referer, entry, otherParams);
        // When the IsLyh preference is true, the activity stays open and is remembered in
        // mActivitys; otherwise it finishes.
        if (SPHelper.getBoolean("IsLyh", false)) {
            mActivitys.add(new WeakReference(context));
        } else
            context.finish();
    }

    @JavascriptInterface
    public void reportOrderRetention(String action) {
        this.reportOrderRetention(action, "", "");
    }

    @JavascriptInterface
    public void reportOrderRetention(String action, String checkoutMode, String orderId) {
        // Only "点击" or "click" in any letter case counts as a click; anything else, null included,
        // is reported as not a click.
        final boolean isClick = "点击".equals(action) || "click".equalsIgnoreCase(action);
        ReportManager.getInstance().reportOrderRetention(isClick, checkoutMode, orderId);
    }

    @JavascriptInterface
    public void close() {
        context.finish();
    }

    @JavascriptInterface
    public void setCanBack(boolean canBack) {
        this.canBack = canBack;
    }

    @JavascriptInterface
    public void rememberPayAmount(String amount) {
        if (TextUtils.isEmpty(amount)) return;
        // Trims the text and removes one trailing 元, e.g. " 30 元" becomes "30"; a value of only 元
        // leaves nothing and is not recorded.
        String checkoutAmount = amount.trim();
        if (checkoutAmount.endsWith("元")) {
            checkoutAmount = checkoutAmount.substring(0, checkoutAmount.length() - 1).trim();
        }
        if (!TextUtils.isEmpty(checkoutAmount)) {
            ReportManager.getInstance().setCheckoutAmount(checkoutAmount);
        }
    }

    public int getBgRes() {
        return bgRes;
    }

    public boolean isToLogin() {
        return toLogin;
    }

    public boolean isResume() {
        return resume;
    }

    public void setResume(boolean resume) {
        this.resume = resume;
    }

    public boolean isCanBack() {
        return canBack;
    }

    public boolean isIntercept() {
        return isIntercept;
    }

    @JavascriptInterface
    public void setIntercept(boolean intercept) {
        isIntercept = intercept;
    }

    public EpgLogDelegate getEpgLogDelegate() {
        return epgLogDelegate;
    }

    public void setBgRes(int bgRes) {
        this.bgRes = bgRes;
    }
}
