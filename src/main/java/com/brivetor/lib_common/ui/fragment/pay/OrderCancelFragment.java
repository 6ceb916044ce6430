/*
 * Shows the cancel-order web page in a WebView and watches its navigations for a link back into
 * the app. onResume builds the cancel URL from shared user and entry constants and calls initWeb,
 * which configures the settings, loads the page and installs a client. When a navigation contains
 * the app scheme, result=1 sets the shared auth code to 1, and the fragment then asks the host
 * activity to remove it.
 */
package com.brivetor.lib_common.ui.fragment.pay;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseFragment;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.process.constant.Okhttps_host;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.StaticUtils;

public class OrderCancelFragment extends BaseFragment {
    public static final String TAG = "OrderCancelFragment";

    private WebView mWebView;


    private String url;
    /**
     * Built once per instance from project and app; for example, project x and app y give x_y. It
     * is both the scheme in returnUrl and the marker searched for in intercepted URLs.
     */
    String scheme = ConstantCommon.project + "_" + ConstantCommon.app;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept when the view is recreated. On reuse it is first detached from
        // the container, because a view that still has a parent cannot be added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_order_cacel, container, false);
        } else {
            container.removeView(rootView);
        }
        init();
        return rootView;
    }

    protected void init() {
        initViewId(rootView);
    }

    private void initViewId(View rooView) {
        mWebView = rooView.findViewById(R.id.member_webView);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Called on every resume, so the URL is rebuilt and the page reloaded each time the
        // fragment comes back.
        loadWebView();
    }


    protected void loadWebView() {
        url = Okhttps_host.Host_ubp + "product/united/cancle" + "?"
                + "userId=" + ConstantCommon.userId
                + "&project=" + ConstantCommon.project
                + "&entryId=" + ConstantValue.entryId
                + "&accessId=" + ConstantValue.accessId
                + "&entryType=" + 0
                + "&sourceType=" + 1
                + "&px=" + 2
                + "&returnUrl=" + scheme + "://" + "PersonalCenterActivity";

        LogUtils.i(TAG, "init: URL= " + url);
        initWeb(url);

    }


    protected void initWeb(String url) {
        if (TextUtils.isEmpty(url)) return;
        StaticUtils.setDefaultFocus(mWebView);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
        webSettings.setUseWideViewPort(true);// 缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(false);// 不保存密码
        mWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        mWebView.setVerticalScrollbarOverlay(true);

        mWebView.loadUrl(url);
        mWebView.addJavascriptInterface(
                new JsInterface(getContext()), "AndroidWebView");
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i(TAG, "shouldOverrideUrlLoading: " + url);
                if (!TextUtils.isEmpty(url)) {
                    // Any URL containing the scheme counts as the return link; only result=1
                    // changes the auth code, and any other result leaves it unchanged.
                    if (url.contains(scheme)) {// 回跳应用的链接，根据result判断结果
                        if (url.contains("result=1")) {
                            ConstantValue.auth = 1;  //已订购
                            LogUtils.i(TAG, "shouldOverrideUrlLoading:  ConstantValue.auth = " + ConstantValue.auth);

                        }
                        // The empty tag matches none of the routes in
                        // BasePayActivity.removeFragment, so under that host the activity
                        // finishes.
                        parentActivity.removeFragment(OrderCancelFragment.this, "");
                    } else {
                        // Other links load in the same WebView, and returning true keeps the
                        // system from handling them as well.
                        view.loadUrl(url);
                    }
                }
                return true;
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                int keyCode = event.getKeyCode();

                LogUtils.i(TAG, "shouldOverrideKeyEvent: event = " + keyCode);
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    // Back walks the page history first; the key falls through to default handling
                    // only when there is no history or the view is hidden.
                    if (mWebView.canGoBack() && mWebView.getVisibility() == View.VISIBLE) {//处理回退事件
                        mWebView.goBack(); //后退
                        return true;
                    }
                }
                return super.shouldOverrideKeyEvent(view, event);
            }
        });
    }


}
