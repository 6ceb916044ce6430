/*
 * Hosts a web page in a WebController, with a VideoView player and a JsBridge that page script
 * calls to open elements, products and payments. The bridge also lets the page read login and VIP
 * state, keep a per-day answer value, and request added VIP days. onCreate binds the views, then
 * builds the handlers and controller, then loads the URL taken from the intent. Lifecycle calls
 * are forwarded to the controller, and a resumed flag gates key handling. Teardown may relaunch a
 * home activity, clears cookies, destroys the controller and releases AppCommon.
 */
package com.brivetor.lib_common.ui.epg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.prisazo.libweb.bridge.WebJsInterface;
import com.prisazo.libweb.core.WebController;
import com.prisazo.libweb.core.WebVideoPlayer;
import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.ElementVo;
import com.google.gson.Gson;
import com.brivetor.prisazo.lib_sp_provider.SpProvider;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common._base.universal.ElementHandler;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.req.RenewRequest;
import com.brivetor.lib_common.config.MemberManager;
import com.brivetor.lib_common.config.ProjectConfig;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.net.http.HttpHelper;
import com.brivetor.net.http.ResponseCallback;
import com.brivetor.process.constant.Okhttps_host;
import com.brivetor.util.DateUtils;
import com.brivetor.util.LogUtils;
import com.brivetor.util.SharedPrefUtils;
import com.brivetor.util.ToastUtils;

@Deprecated
public class NewWebViewActivity extends BaseActivity
{


    /**
     * epgBaseUrl is concatenated from this once, when the class is initialised, so reassigning
     * baseUrl later leaves epgBaseUrl unchanged.
     */
    public static String baseUrl = "http://203.0.113.8:25603";
    public static String epgBaseUrl = baseUrl + "/epg_ott";

    /**
     * True between onResume and onPause; dispatchKeyEvent swallows every key while it is false.
     */
    private boolean resumed;

    /**
     * Created in init and used by onResume, onPause, onDestroy and key dispatch, so init must run
     * before any of them.
     */
    protected WebController webController;

    private WebView webView;
    private VideoView videoView;
    private RelativeLayout rootLayout;

    /**
     * Both handlers are created in init, and the JsBridge methods delegate element and product
     * calls to them.
     */
    private ProductHandler productHandler;
    private ElementHandler elementHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_webview);
        // initViews must come first, because init hands webView, videoView and rootLayout to the
        // controller and player, which would otherwise receive null.
        initViews();
        init();
    }

    protected void init()
    {

        elementHandler = new ElementHandler(this);

        productHandler = new ProductHandler(this);

        JsBridge jsBridge = new JsBridge();
        webController = new WebController(webView, productHandler, jsBridge);

        // playResCode is overridden with an empty body, so resource-code play requests from the
        // player do nothing in this activity.
        webController.setPlayer(new WebVideoPlayer(rootLayout, videoView, webView)
        {

            @Override
            public void playResCode(String resCode, int resType)
            {

            }
        });

        webController.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                Log.i("NewWebViewActivity", "view====url:" + url);
                super.onPageFinished(view, url);
            }

            // Each key event the WebView offers is passed to the controller first, while the
            // returned decision stays the WebViewClient default.
            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
            {
                webController.onWebViewKeyEvent(view, event);
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
            {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        loadIntentUrl();

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Returning true consumes the event, so keys arriving while paused reach neither the
        // controller nor the activity's own handling.
        if(!resumed)return true;

        // Only ACTION_DOWN goes to the controller, so each press is reported once, while both down
        // and up still go through normal dispatch.
        if(event.getAction() == KeyEvent.ACTION_DOWN)
        {
            webController.onKeyDown(event);
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Empty override keeps the back key from finishing the activity through default handling.
     */
    public void onBackPressed()
    {
        //do nothing
    }

    /**
     * Posts a renew request with status 1 for the current member to the product/member/set path on
     * the UBP host. For example, goAddVipDate(7) by a logged-in member sends addDay 7. Errors show
     * a failure toast.
     */
    void addVipDays(int days)
    {
        RenewRequest request = new RenewRequest();
        request.setAddDay(days);
        request.setMemberId(MemberManager.getMemberId());
        request.setProject(ProjectConfig.project);
        request.setStatus(1);

        HttpHelper.post(Okhttps_host.Host_ubp + "product/member/set", request, new ResponseCallback<Response>(Response.class)
        {
            @Override
            public void onSuccess(Response response)
            {
                handleResponse(response);
            }

            @Override
            public void onResponse(String response, int id)
            {
                super.onResponse(response, id);
            }

            @Override
            public void onError(Exception e)
            {
                ToastUtils.show(NewWebViewActivity.this.context, "赠送失败");
                super.onError(e);
            }

            public void handleResponse(Response response)
            {
                // Success is shown only for this exact code; a null response or any other code
                // shows nothing.
                if(response != null && response.getCode() == 10000000)
                {
                    ToastUtils.show(NewWebViewActivity.this.context, "赠送成功");
                }
            }

        });

    }

    protected void loadIntentUrl()
    {
        Intent intent = getIntent();
        // If the extra is missing, null is logged and passed on to webController.loadUrl.
        String url = intent.getStringExtra("KEY_4_URL");

        Log.i("NewWebViewActivity", "========+url::" + url);
        webController.loadUrl(url);

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        resumed = true;
        webController.resume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        resumed = false;
        webController.pause();
    }

    @Override
    protected void onDestroy()
    {
        // Runs before AppCommon is released, because it reads AppCommon's config for the default
        // home class.
        returnHomeIfRequested();

        if(webView != null)
        {
            // Only done when the web view was bound; session cookies and then all cookies are
            // removed from the process-wide CookieManager.
            CookieManager cookieManager = CookieManager.getInstance();//清除cookie
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
        }
        webController.destroy();

        AppCommon.getInstance().release();
        super.onDestroy();
    }

    private void initViews()
    {
        videoView = findViewById(R.id.video_view);
        webView = findViewById(R.id.webView);
        rootLayout = findViewById(R.id.rootView);
    }

    public class JsBridge implements WebJsInterface
    {
        @Override
        public void reqAuth(String url)
        {

        }

        @JavascriptInterface
        public void onClickElement(String vo)
        {
            // Parses the JSON string into an ElementVo for elementHandler; malformed JSON makes
            // Gson throw before the handler is reached.
            Gson gson = new Gson();
            ElementVo elementVo = gson.fromJson(vo, ElementVo.class);
            elementHandler.handleElement(elementVo);
        }

        @JavascriptInterface
        public void openElementVo(
                String sourceName, String sourceId,
                int type, int orderCode,
                String code, String eleName, String operateId, int price)
        {
            productHandler.openElementVo(
                    sourceName, sourceId,
                    type, orderCode,
                    code, eleName, operateId, price);
        }

        /**
         * This seven-argument overload accepts the call and does nothing.
         */
        @JavascriptInterface
        public void openElementVo(
                String operateName, String operateId,
                String sourceName, int rowIndex,
                String category, String code, String eleName)
        {

        }

        @JavascriptInterface
        public void openPay(String sourceName, String sourceId,
                            String eleId, String eleName,
                            int price, String operateName)
        {
            productHandler.openPay(sourceName, sourceId, eleId, eleName, price, operateName);
        }

        /**
         * This four-argument overload accepts the call and does nothing.
         */
        @JavascriptInterface
        public void openPay(String sourceName, String sourceId, String eleId, String eleName)
        {

        }

        @JavascriptInterface
        public void openPay(String resCode, String sourcePage, String operateId, String eleId, int price)
        {
            // sourcePage, operateId and eleId are only logged; just price and resCode are passed
            // on to openPage.
            LogUtils.log("NewWebViewActivity", "openPay: resCode = " + resCode
                    + " sourcePage = " + sourcePage + " operateId = " + operateId
                    + " eleId = " + eleId);
            baseCommon.openPage(price, resCode);
        }


        @JavascriptInterface
        public String getAnswerNumber()
        {
            String answerNumber = "";
            // The stored value is returned only if it was saved on the same day as now. When
            // nothing was ever saved, the date defaults to 0 and an empty string is returned.
            // These keys must match the ones written in setAnswerNumber.
            long date = SharedPrefUtils.getLong(context, "web_date", 0L);
            boolean isSameDay = DateUtils.isSameDay(Long.valueOf(date).longValue(), System.currentTimeMillis());
            if(isSameDay)
            {
                answerNumber = SharedPrefUtils.getString(context, "AswerNumber", "");
            }

            return answerNumber;
        }

        @JavascriptInterface
        public void setAnswerNumber(String answerNumber)
        {
            // Stamps the save time next to the value so getAnswerNumber can expire it at the day
            // boundary.
            SharedPrefUtils.putLong(context, "web_date", System.currentTimeMillis());
            SharedPrefUtils.putString(context, "AswerNumber", answerNumber);
        }

        @JavascriptInterface
        public void goAddVipDate(int vipDays)
        {
            // Logged in with positive days calls addVipDays, and not logged in opens page 4
            // whatever the day count. Logged in with zero or fewer days does nothing; for example,
            // vipDays 0 is ignored.
            if(vipDays > 0 && MemberManager.isLogin())
            {
                addVipDays(vipDays);
            }
            else if(!MemberManager.isLogin())
            {
                baseCommon.openPage(4, "");
            }
        }


        @JavascriptInterface
        public boolean isVip()
        {
            boolean result = true;
            // An empty memberId from MemberDelegate counts as not VIP, so MemberManager's member
            // is consulted only when an id exists.
            if(TextUtils.isEmpty(MemberDelegate.getMemberInfo().memberId))
            {
                result = false;
            }
            else
            {
                result = MemberManager.getMember().isVIP();
            }
            return result;
        }

        @JavascriptInterface
        public String isLogin()
        {
            // The member id itself is the login signal, and an empty string tells the page nobody
            // is logged in.
            if(!TextUtils.isEmpty(MemberDelegate.getMemberInfo().memberId))
            {
                return MemberDelegate.getMemberInfo().memberId;
            }
            return "";
        }

        @JavascriptInterface
        public void openLoginWeb()
        {
            MemberDelegate.open2LoginWeb(context, false);
        }

    }

    /**
     * 返回首页
     */
    private void returnHomeIfRequested()
    {
        // The flag is reset before the launch, so one request causes at most one relaunch even if
        // starting the activity fails.
        boolean returnHome = SpProvider.getBoolean("DR_AD_backHome", false);
        if(!returnHome) return;
        SpProvider.putValue("DR_AD_backHome", Boolean.valueOf(false));
        try
        {
            Intent intent = new Intent();
            // The class name comes from DR_AD_HOME_NAME, defaulting to the configured home
            // activity class, and any launch failure is only printed.
            intent.setClassName(NewWebViewActivity.this,
                    SpProvider.getString("DR_AD_HOME_NAME",
                            AppCommon.getInstance().getConfig().homeActivityClass().getName()));
            startActivity(intent);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }
}
