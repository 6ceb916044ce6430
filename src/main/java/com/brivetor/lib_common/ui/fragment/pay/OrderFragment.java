/*
 * Shows the order web page and turns its return link into a page change in the host. instant packs
 * non-empty order, pay type, source path, template and extra strings into the arguments, and init
 * reads them back from onCreateView. The first onResume for a given WebView builds the order URL,
 * unless a URL argument was supplied, and loads it. Intercepted navigations carrying the app
 * scheme with result=1 set the shared auth code to 1 and swap in the success page, while result=0
 * removes this fragment. onDestroy detaches and destroys the WebView.
 */
package com.brivetor.lib_common.ui.fragment.pay;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseFragment;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.process.constant.Okhttps_host;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.StaticUtils;

public class OrderFragment extends BaseFragment {
    public static final String TAG = "OrderFragment";

    protected WebView mWebView;
    private ProgressBar proBar;
    /**
     * Argument keys; Key_Template, Key_PayType and Key_SourcePath also serve as query parameter
     * names when those values are appended to the URL.
     */
    private static String Key_Order = "order";
    private static String Key_PayType = "payType";
    private static String Key_SourcePath = "sourcePath";
    public static String Key_Template = "template";
    public static String Key_Url = "Key_Url";
    private static String Key_Extra = "extra";

    private String url;

    /**
     * Only the app name, unlike the cancel page, which joins project and app. So the contains
     * checks below match any URL that includes the app name.
     */
    String scheme = ConstantCommon.app;

    private String mOrderSuccess = "result=1";
    private String mOrderFail = "result=0";

    private String mTemplate;
    private String mPayType;
    private String mSourcePath;
    private String mExtra;
    /**
     * The default path ends in "?" so the first parameter can follow directly; an order argument
     * replaces it and must end the same way.
     */
    private String mOrder = "product/sso/order?";
    private String mStar = "&";
    private String mEnd = "=";
    /**
     * Remembers the WebView that was last loaded, so resumes with the same view do not reload,
     * while a newly inflated view loads once.
     */
    private WebView mLoadedWebView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Empty or null values are skipped, so BasePayActivity.preparePay, which passes five empty
     * strings, yields an empty bundle and the defaults apply. Key_Url is not written here.
     */
    public static Fragment instant(String order, String payType, String sourcePath, String template, String extra) {
        OrderFragment orderFragment = new OrderFragment();
        Bundle bundle = new Bundle();

        if (!TextUtils.isEmpty(order))
            bundle.putString(Key_Order, order);
        if (!TextUtils.isEmpty(payType))
            bundle.putString(Key_PayType, payType);
        if (!TextUtils.isEmpty(sourcePath))
            bundle.putString(Key_SourcePath, sourcePath);
        if (!TextUtils.isEmpty(template))
            bundle.putString(Key_Template, template);
        if (!TextUtils.isEmpty(extra))
            bundle.putString(Key_Extra, extra);
        orderFragment.setArguments(bundle);
        return orderFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_order, container, false);
        } else {
            container.removeView(rootView);
        }
        init();
        return rootView;
    }

    protected void init() {
        initViewId(rootView);
        Bundle arguments = getArguments();
        // Without arguments the fields keep their defaults and url stays null, so loadWebView
        // builds the default URL.
        if (arguments == null) return;
        mOrder = arguments.getString(Key_Order, mOrder);
        String targetUrl = arguments.getString(Key_Url);
        mTemplate = arguments.getString(Key_Template);

        mPayType = arguments.getString(Key_PayType);
        mSourcePath = arguments.getString(Key_SourcePath);
        mExtra = arguments.getString(Key_Extra);
        // A non-empty URL argument makes loadWebView skip building and load that URL as given.
        if (!TextUtils.isEmpty(targetUrl)) {
            url = targetUrl;
        }
    }

    private void initViewId(View rooView) {
        proBar = rooView.findViewById(R.id.proBar);

        mWebView = rooView.findViewById(R.id.member_webView);
    }


    @Override
    public void onResume() {
        super.onResume();

        if (mLoadedWebView != mWebView) {
            mLoadedWebView = mWebView;
            loadWebView();
        }
    }


    protected void loadWebView() {

        // The URL is built only while url is empty and is then stored, so later calls reuse it.
        // For example, template t and pay type p append &template=t&payType=p after returnUrl.
        if (TextUtils.isEmpty(url)) {
            Log.i(TAG, "loadWebView: accessId = " + ConstantValue.accessId);
            StringBuilder urlSb = new StringBuilder();
            urlSb.append(Okhttps_host.Host_ubp + mOrder
                    + "userId=" + ConstantCommon.userId
                    + "&project=" + ConstantCommon.project
                    + "&entryId=" + ConstantCommon.entryId
                    + "&accessId=" + ConstantValue.accessId
                    + "&entryType=" + 0
                    + "&px=" + 2
                    + "&returnUrl=" + scheme + "://" + "PersonalCenterActivity");


            if (!TextUtils.isEmpty(mTemplate)) {
                urlSb.append(mStar + Key_Template + mEnd + mTemplate);
            }
            if (!TextUtils.isEmpty(mPayType)) {
                urlSb.append(mStar + Key_PayType + mEnd + mPayType);
            }
            if (!TextUtils.isEmpty(mSourcePath)) {
                urlSb.append(mStar + Key_SourcePath + mEnd + mSourcePath);
            }
            // The extra string is appended after a bare "&" with no key, so it must already read
            // name=value; for example, extra a=1 adds &a=1.
            if (!TextUtils.isEmpty(mExtra)) {
                urlSb.append(mStar + mExtra);
            }
            url = urlSb.toString();

        }
        Log.i(TAG, "loadWebView: url = " + url);

        initWeb(url);

    }


    protected void initWeb(String url) {
        if (TextUtils.isEmpty(url)) return;
        StaticUtils.setDefaultFocus(mWebView);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDatabaseEnabled(true);   //启用数据库存储
        webSettings.setUseWideViewPort(true);// 缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(false);// 不保存密码
        mWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        mWebView.setVerticalScrollbarOverlay(true);

        mWebView.loadUrl(url);
        mWebView.addJavascriptInterface(
                new JsInterface(getContext()), javascriptInterfaceName);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The progress bar is hidden on the first finished page and is not shown again
                // here.
                proBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i(TAG, "shouldOverrideUrlLoading: " + url);
                // A link without the scheme, or with the scheme but neither result marker, returns
                // false, so the WebView loads it itself.
                if (!TextUtils.isEmpty(url) && url.contains(scheme)) {// 回跳应用的链接，根据result判断结果
                    if (url.contains(mOrderSuccess)) {
                        ConstantValue.auth = 1;  //已订购
                        // Returning true keeps the WebView from trying to load the custom-scheme
                        // return link.
                        parentActivity.replaceFragment(R.id.fragment, OrderFragment.this, OrderSuccessFragment.TAG);
                        return true;
                    }
                    if (url.contains(mOrderFail)) {//订购失败返回失败提示界面
                        // The empty tag matches no route in BasePayActivity.removeFragment, so
                        // under that host a failed order finishes the activity.
                        parentActivity.removeFragment(OrderFragment.this, "");
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                int keyCode = event.getKeyCode();

                LogUtils.i(TAG, "shouldOverrideKeyEvent: event = " + keyCode);
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mWebView.canGoBack() && mWebView.getVisibility() == View.VISIBLE) {//处理回退事件
                        mWebView.goBack(); //后退
                        return true;
                    }
                }
                return super.shouldOverrideKeyEvent(view, event);
            }
        });

    }


    /**
     * Field initializers run at construction, so the name is set before initWeb or onDestroy use
     * it, even though it is declared below them.
     */
    private String javascriptInterfaceName = "AndroidWebView";

    @Override
    public void onDestroy() {
        // The view is detached from its parent and stopped before destroy. The null check covers a
        // fragment destroyed before onCreateView looked the view up.
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            //移除设置的js接口
            mWebView.removeJavascriptInterface(javascriptInterfaceName);

            mWebView.getSettings().setJavaScriptEnabled(false);

            mWebView.clearHistory();
            //网页的缓存（包括应用）
            mWebView.clearCache(true);
            //释放资源
            mWebView.freeMemory();
            //清空webView
            mWebView.clearView();
            //让WebView消失
            mWebView.removeAllViews();
            //销毁 mWebView
            mWebView.destroy();
        }
        super.onDestroy();
    }


}
