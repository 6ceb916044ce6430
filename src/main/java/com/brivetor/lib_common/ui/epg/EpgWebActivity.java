/*
 * Hosts a web page whose URL arrives in the launching Intent, and wires JavaScript bridge objects
 * into it so the page can open native screens, payment, login and member renewal. start() builds
 * the URL, prefixing a host for relative template paths, and stores it under KEY_HOST. onCreate
 * binds the views, then init() reads the URL back through getUrl and loads it through
 * WebViewDelegate. The shared preference epgRun is set true while the page is open and cleared on
 * a final back press or in onDestroy. On each resume, the page's notifyVip function receives the
 * stored isVip flag.
 */
package com.brivetor.lib_common.ui.epg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.prisazo.core.utils.DensityUtils;
import com.prisazo.libweb.delegate.EpgLogDelegate;
import com.prisazo.libweb.delegate.JavaScriptDelegate;
import com.prisazo.libweb.delegate.VideoJavaScriptDelegate;
import com.prisazo.libweb.delegate.WebViewDelegate;
import com.prisazo.libweb.iml.AppJavascriptInterface;
import com.dr.iptv.msg.res.base.Response;
import com.google.gson.Gson;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.req.RenewRequest;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.view.TitleBarView;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.process.constant.Okhttps_host;
import com.brivetor.utils.DateUtils;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.SharedPreferencesUtils;
import com.brivetor.utils.StaticUtils;
import com.brivetor.utils.ToastUtils;

public class EpgWebActivity extends BaseActivity {
    private static final String TAG = "EpgWebActivity";
    /**
     * Both hosts are computed once at class load through Okhttps_host.redirect; start() prepends
     * Host_temp for template paths and Host_act for the other relative path forms.
     */
    public static String Host_temp = Okhttps_host.redirect("https://wechat.vendor.example/epg_ott");
    public static String Host_act = Okhttps_host.redirect("https://wechat.vendor.example");

    private WebViewDelegate mWebViewDelegate;
    private VideoView mVideoView;
    private WebView mWebView;

    VideoJavaScriptDelegate videoJavaScriptDelegate;
    private RelativeLayout mRootView;
    EpgLogDelegate epgLogDelegate;
    private ProgressBar pbNull;

    /**
     * Must run after initView so mRootView is bound; since addView appends the bar as the last
     * child, it is drawn over the views already in the layout.
     */
    private void addBackView() {
        TitleBarView titleBarView = new TitleBarView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        params.topMargin = DensityUtils.dip2px(70);
        params.leftMargin = DensityUtils.dip2px(30);
        mRootView.addView(titleBarView, params);
    }

    /**
     * Returns the KEY_HOST extra, or null when the bundle is null or the value is empty, so an
     * empty string is never passed on as a URL.
     */
    public static String getUrl(Bundle bundle) {
        if (bundle == null) return null;
        String host = bundle.getString("KEY_HOST");
        if (!TextUtils.isEmpty(host)) return host;
        return null;
    }

    /**
     * Must run before init(), which hands these view references to the delegates it creates.
     */
    private void initView() {
        mVideoView = findViewById(R.id.video_view);
        mWebView = findViewById(R.id.web_view);
        mRootView = findViewById(R.id.rootView);
        pbNull = findViewById(R.id.pb_null);
    }

    @Override
    protected void init() {
        String url = getUrl(getIntent().getExtras());

        // epgRun is raised here and lowered in onBackPressed and onDestroy, so readers of the flag
        // can tell whether this page is open.
        SPHelper.save("epgRun",true);

        ExJavaScriptDelegate javaScriptDelegate = new ExJavaScriptDelegate(this);
        SncaAppJavaScriptDelegate sncaAppJavaScriptDelegate = new SncaAppJavaScriptDelegate();
        // The video delegate gets the same root, video and web views; it is kept in a field and
        // also registered on the WebView delegate below.
        videoJavaScriptDelegate = new ExVideoJavaScriptDelegate(mRootView, mVideoView, mWebView);
        mWebViewDelegate = new WebViewDelegate(mWebView, javaScriptDelegate, sncaAppJavaScriptDelegate);
        epgLogDelegate = EpgLogDelegate.newInstance();
        epgLogDelegate.setWebView(mWebView);
        mWebViewDelegate.setVideoJavaScriptDelegate(videoJavaScriptDelegate);

        // Shows the progress bar when each page load starts and hides it when that load finishes.
        mWebViewDelegate.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pbNull.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pbNull.setVisibility(View.VISIBLE);
            }
        });
        LogUtils.i(TAG,"goLinuxView, url = "+url);
        // Loading starts only after the delegates, log delegate and client are set, so the first
        // page load already has them in place.
        mWebViewDelegate.goLinuxView(url);
    }



    @Override
    public void onBackPressed() {
        // Back goes to the WebView delegate first; only when it reports the press as unhandled is
        // epgRun cleared and the activity closed.
        if (!mWebViewDelegate.onBackPressed()) {
            SPHelper.save("epgRun",false);
            super.onBackPressed();
        }
    }

    /**
     * Bridge that extends the library delegate with a one-time return to the home screen and a VIP
     * check read from shared preferences.
     */
    public class ExJavaScriptDelegate extends JavaScriptDelegate {
        public ExJavaScriptDelegate(Activity context) {
            super(context);
        }

        @Override
        @JavascriptInterface
        public void finishActivity() {
            // backmain is one-shot: it is cleared before the home activity opens, so later
            // finishes do not reopen home.
            if (SPHelper.getBoolean("backmain", false)) {
                SPHelper.save("backmain",false);
                baseCommon.openHomeActivity();
            }
            super.finishActivity();
        }

        /**
         * Reads the cached isVip preference, unlike SncaAppJavaScriptDelegate.isVip, which checks
         * member info.
         */
        @JavascriptInterface
        public boolean isVip() {
            return SPHelper.getBoolean("isVip",false);
        }
    }

    public class ExVideoJavaScriptDelegate extends VideoJavaScriptDelegate {
        public ExVideoJavaScriptDelegate(RelativeLayout rootView, VideoView videoView,
                                         WebView webView) {
            super(rootView, videoView, webView);
        }


        @Override
        public void playResCode(String resCode, int type) {

        }
    }


    /**
     * Bridge for page actions: click logging and navigation, payment, login, VIP and login status,
     * a day-scoped answer number and VIP day renewal.
     */
    public class SncaAppJavaScriptDelegate implements AppJavascriptInterface {

        @Override
        public void reqAuth(String tvChannelCode) {

        }

        @Override
        @JavascriptInterface
        public void onClickElement(String params) {
            LogUtils.i(TAG,"onClickElement: json = "+params);
            // An empty payload shows a toast and returns before any parsing, logging or
            // navigation.
            if(TextUtils.isEmpty(params)) {
                ToastUtils.showToastShort(context,"web params is null");
                return;
            }
            ElementVo vo = new Gson().fromJson(params, ElementVo.class);

            // Logs the click with the element's type and value, then navigates using type, value
            // and resource type.
            PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
            pageOnclickRecordBean.setType(vo.getEleType());
            pageOnclickRecordBean.setValue(vo.getEleValue());
            baseRecorder.clickLog(pageOnclickRecordBean);
            baseCommon.setSkip(vo.getEleType(),vo.getEleValue(),vo.getResType());
        }

        /**
         * Only type, code and playType drive logging and navigation; the fee, source, element id
         * and from arguments are used for the log line only, or not at all.
         */
        @JavascriptInterface
        @Override
        public void openElementVo(String type, String code, int playType, int feeType, String sourceId, String sourceName, String eleid, int from) {
            LogUtils.i(TAG,"openElementVo: eleType = "+type+ " eleValue = "+code+" resType = "+playType+" freeFlag = "+feeType+
            " source = "+sourceId+" sourcePage = "+sourceName+" eleId = "+eleid);
            PageOnclickRecordBean pageOnclickRecordBean = getPageOnclickRecordBean();
            pageOnclickRecordBean.setType(type);
            pageOnclickRecordBean.setValue(code);
            baseRecorder.clickLog(pageOnclickRecordBean);
            baseCommon.setSkip(type,code,playType);
        }

        /**
         * Opens payment with resType and resCode; the other arguments appear only in the log.
         */
        @JavascriptInterface
        public void openPay(String resCode, String sourcePage, String operation, String eleId,int resType) {
            LogUtils.i(TAG,"openPay: resCode = "+resCode+" sourcePage = "+sourcePage+" operateId = "+operation+" eleId = "+eleId );
            baseCommon.openPayActivity(resType,resCode);
        }

        @JavascriptInterface
        public void openLoginWeb() {
            MemberDelegate.open2LoginWeb(context,false);
        }

        @JavascriptInterface
        public void openPay() {
            LogUtils.i(TAG, "openPay: ");
        }

        /**
         * Reports VIP only when member info has a non-empty memberId; with no member id it returns
         * false without reading the user's VIP flag.
         */
        @JavascriptInterface
        public boolean isVip() {
            LogUtils.e(TAG," isVip, isVipAndMember = "+UserConfig.isVipAndMember()+" UserConfig.getUserInfo().isVIP() = "+UserConfig.getUserInfo().isVIP());
            return  !TextUtils.isEmpty(MemberDelegate.getMemberInfo().memberId)?UserConfig.getUserInfo().isVIP():false;
        }

        /**
         * Returns the member id when it is non-empty and an empty string otherwise, so the page
         * never receives null.
         */
        @JavascriptInterface
        public String isLogin() {
            return !TextUtils.isEmpty(MemberDelegate.getMemberInfo().memberId)? MemberDelegate.getMemberInfo().memberId:"";
        }

        @JavascriptInterface
        public void setAnswerNumber(String number) {
            // The number is stored with the current time so that getAnswerNumber can limit it to
            // the same day.
            long time = System.currentTimeMillis();
            SharedPreferencesUtils.saveLong(context, "web_date", time);
            SharedPreferencesUtils.saveString(context, "AswerNumber", number);
        }

        @JavascriptInterface
        public String getAnswerNumber() {
            long saveTime = SharedPreferencesUtils.getLong(context, "web_date", 0L);
            long time = System.currentTimeMillis();
            // The stored number is returned only when DateUtils.isSameToday puts the save time and
            // now on the same day; a number saved yesterday yields an empty string.
            if (DateUtils.isSameToday(saveTime, time)) {
                return SharedPreferencesUtils.getString(context, "AswerNumber", "");
            }
            return "";
        }

        @JavascriptInterface
        public void openElementVo(String type, String value, String resType) {
            LogUtils.i(TAG, "openElementVo: ");
        }

        @JavascriptInterface
        public void openElementVo(String type, String value, String resType, String eleflag, String sourceNode, String sourceName,
                                  String epgid, boolean payment) {
            LogUtils.i(TAG, "openElementVo: ");
            baseCommon.openApp(context, type, value, resType, eleflag, sourceNode, sourceName, epgid, payment);
        }

        /**
         * Differs from the previous overload only by positionId, which is passed through to
         * openApp.
         */
        @JavascriptInterface
        public void openElementVo(String type, String value, String resType, String eleflag, String sourceNode, String sourceName,
                                  String epgid, String positionId, boolean payment) {
            LogUtils.i(TAG, "openElementVo: ");
            baseCommon.openApp(context, type, value, resType, eleflag, sourceNode, sourceName, epgid, positionId, payment);
        }

        /**
         * Opens payment with the buy type, product code and coupon; eleid, deviceid and sourceNode
         * are not used.
         */
        @Override
        @JavascriptInterface
        public void openPay(String productCode, String eleid, String deviceid, String sourceNode, int buyType, String couponId) {
            baseCommon.openPayActivity(buyType, productCode, couponId);
        }

        @JavascriptInterface
        public void goAddVipDate(int days) {
            // Positive days renew an existing VIP member, while non-members go to payment type 4
            // with an empty code; zero or negative days open that payment page only for
            // non-members. Example: days=7 for a member calls renewVip(7), and days=0 for a member
            // does nothing.
            if (days > 0) {
                if (UserConfig.isVipAndMember()) {
                    renewVip(days);
                } else {
                    baseCommon.openPayActivity(4, "");
                }
            } else if (!UserConfig.isVipAndMember()) {
                baseCommon.openPayActivity(4, "");
            }
        }

        @JavascriptInterface
        public boolean inAppMultProductOrder() {
            // Always answers true to the page.
            return true;
        }

    }

    /**
     * Posts a renewal with addDay set to days, status 1, the current member id and project to the
     * member/set endpoint on Host_ubp.
     */
    void renewVip(int days) {
        RenewRequest request = new RenewRequest();
        request.setAddDay(days);
        request.setMemberId(UserConfig.getMemberId());
        request.setProject(ConstantValue.project);
        request.setStatus(1);
        String url = Okhttps_host.Host_ubp + "product/member/set";
        NetEntity.sendPostJson(url, request, new BeanResponseCallback<Response>(Response.class) {
            @Override
            public void onError(Exception e) {
                // A network failure shows a failure toast before the base error handling runs.
                ToastUtils.setToastStringTxt(context, "赠送失败");
                super.onError(e);
            }

            @Override
            public void onResponse(String s, int responseCode) {
                super.onResponse(s, responseCode);
            }

            @Override
            public void onSuccess(Response response) {
                // Only a non-null response whose code equals 10000000 shows the success toast; any
                // other result is silent.
                if (response != null && response.getCode() == 10000000) {
                    ToastUtils.setToastStringTxt(context, "赠送成功");
                }
            }
        });
    }

    public static void start(Context context, String url, boolean plus) {
        Intent intent = new Intent(context, EpgWebActivity.class);
        if (!TextUtils.isEmpty(url) && !url.contains("http://") && !url.contains("https://") &&
                url.contains("epg_ott/template/index.jsp?templateVer=2")) {
            url = Host_act + url;
        } else if (!TextUtils.isEmpty(url) && !url.contains("http://") && !url.contains("https://") &&
                (url.contains("template/index.jsp?templateVer=2") || url.contains("templateOtt"))) {
            url = Host_temp + url;
        } else if (!TextUtils.isEmpty(url) && !url.contains("http://") && !url.contains("https://") &&
                (url.contains("mall_act/login_ad.jsp") || url.contains("mall_act_ott/login_ad.jsp"))) {
            url = Host_act + url;
        }
        // With plus set, StaticUtils adds its parameters after the host prefix, so they apply to
        // the full URL.
        if (plus) url = StaticUtils.getSpecialWebParameters(url);
        intent.setClass(context, EpgWebActivity.class);
        // getUrl reads this same KEY_HOST extra back in init.
        intent.putExtra("KEY_HOST", url);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web);
        initView();
        // init needs the views bound by initView, and addBackView runs last so the title bar is
        // added after the layout's own views.
        init();
        addBackView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        LogUtils.i(TAG," EpgWebActivity onDestroy ");
        // epgRun is cleared here as well, so the flag drops even when the activity ends without a
        // back press.
        SPHelper.save("epgRun",false);
        mWebViewDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebViewDelegate.onResume();
        boolean vip = SPHelper.getBoolean("isVip",false);
        LogUtils.i(TAG,"onResume, isVip = "+vip);
        // Each resume pushes the cached VIP flag into the page as notifyVip(true) or
        // notifyVip(false), so a change made while the page was in the background reaches it.
        epgLogDelegate.webLoadJavascript(String.format("notifyVip(%b)", vip ));
    }

}
