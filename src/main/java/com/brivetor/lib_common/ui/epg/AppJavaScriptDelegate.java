/*
 * Bridges calls from page JavaScript into native navigation. The JavaScript-callable methods take
 * a JSON string or ids from the page and pass an element type, value and resource type to the
 * activity's BaseCommon through setSkip, openElementVo or openBuy. The activity is held from
 * construction until release clears it, so calls that use it must come before release.
 */
package com.brivetor.lib_common.ui.epg;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.prisazo.libweb.delegate.JavaScriptDelegate;
import com.prisazo.libweb.iml.AppJavascriptInterface;
import com.google.gson.Gson;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common._base.universal.BaseCommon;
import com.brivetor.lib_common.bean.vo.ElementVo;

public class AppJavaScriptDelegate extends JavaScriptDelegate implements AppJavascriptInterface {

    private BaseActivity context;
    private static final String TAG = "AppJavaScriptDelegate";
    private boolean resume;
    /**
     * Static, so one value is shared by every instance and is written from the page through
     * setHomePage.
     */
    public static boolean isHome = true;

    public AppJavaScriptDelegate(BaseActivity activity) {
        super(activity);
        this.context = activity;
    }


    @Override
    public void openElementVo(String eleType, String eleValue, int resType, int id, String playSegmentId, String liveSegmentId, String tvUrl, int pageType) {
        // Starts at 3 and keeps that only if the conversion throws; otherwise resType passes
        // through, so 1 stays 1.
        int i=3;
        try {
            i=Integer.valueOf(resType);
        }catch (Exception e){
        }
        // Builds a fresh BaseCommon on each call, while the JavaScript entry points below reuse
        // context.baseCommon.
        new BaseCommon(context).setSkip(eleType, eleValue, i);
    }

    @Override
    public void openPay(String productId, String eleValue, String resType, String id, int categoryId, String url) {
        new BaseCommon(context).openPayActivity(0,"");
    }

    @JavascriptInterface
    @Override
    public void onClickElement(String data) {
        Gson gson = new Gson();
        // There is no catch here, unlike openAndroid, so malformed JSON throws out of this call.
        ElementVo elememtVo = gson.fromJson(data, ElementVo.class);
        new BaseCommon(context).openElementVo(elememtVo);
    }

    @JavascriptInterface
    public void openAndroid(String data){
        Log.d(TAG, "===elememtVo" + data);
        try {
            // Null or empty data is ignored, and any parse or dispatch exception is only printed.
            if (!TextUtils.isEmpty(data)) {
                Gson gson = new Gson();
                ElementVo elememtVo = gson.fromJson(data, ElementVo.class);
                context.baseCommon.setSkip(elememtVo.getEleType(), elememtVo.getEleValue(), elememtVo.getResType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reqAuth(String resVod) {

    }

    @Override
    public void release() {
        resume = false;
        // Methods that use context would throw after this, so release must be the last call.
        context = null;
    }

    public boolean isResume() {
        return resume;
    }

    public void setResume(boolean resume) {
        this.resume = resume;
    }

    @JavascriptInterface
    public void playRes(String epgId){
        Log.d(TAG, "===playRes");
        // playRes and playList both send the page's id with resource type 1 and differ only in the
        // type string.
        context.baseCommon.setSkip("res", epgId, 1);
    }

    @JavascriptInterface
    public void playList(String epgId){
        Log.d(TAG, "===playList");
        context.baseCommon.setSkip("plist", epgId, 1);
    }

    @JavascriptInterface
    public void setHomePage(boolean value){
        isHome = value;
    }


    @JavascriptInterface
    public void ssoOrder() {
        Log.d(TAG, "===ssoOrder");
        // The overloads differ in their defaults: with no argument the type is 2 and there is no
        // product, with one argument the type is 3, and with two the page's type is passed
        // through.
        context.baseCommon.openBuy(2, null);
    }

    @JavascriptInterface
    public void ssoOrder(String productId, int type) {
        Log.d(TAG, "====" + productId + "==" + type);
        context.baseCommon.openBuy(type, productId);
    }

    @JavascriptInterface
    public void ssoOrder(String productId) {
        Log.d(TAG, "====" + productId + "==");
        context.baseCommon.openBuy(3, productId);
    }


    @JavascriptInterface
    public void close(String msg) {
        Log.d(TAG, "close: called by js");
        // msg is not read; finishing the activity closes the page.
        context.finish();
    }
}
