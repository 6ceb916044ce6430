/*
 * Exposes methods to a page's JavaScript that close the hosting activity, open purchase screens,
 * navigate to playlists, resources or parsed elements, and record whether the page is a home page.
 * Navigation goes through the activity's baseCommon, so the delegate relies on the activity it was
 * built with until release() clears it along with the WebView. evaluateJavascript runs script on a
 * given WebView and logs any non-empty result.
 */
package com.brivetor.lib_common.ui.epg;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.bean.vo.ElementVo;

public class IndexJavaScriptDelegate {
    /**
     * Static, so a value set through any instance's setHomePage is shared by all instances and by
     * other classes.
     */
    public static  boolean isHome = true;
    private static final String TAG = "IndexJavaScriptDelegate";
    private BaseActivity context;
    private WebView webView;
    private boolean resume;

    public IndexJavaScriptDelegate(BaseActivity context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @JavascriptInterface
    public void setHomePage(boolean isHome){
       this.isHome = isHome;
    }

    @JavascriptInterface
    public void close(String string) {
        Log.d(TAG, "close: called by js");
        context.finish();
    }

    public boolean isResume() {
        return resume;
    }

    public void setResume(boolean resume) {
        this.resume = resume;
    }

    /**
     * The ssoOrder overloads map to openBuy: no code uses type 2 with null, a code alone uses type
     * 3, and a code with a type passes both through.
     */
    @JavascriptInterface
    public void ssoOrder(){
        Log.d(TAG, "===ssoOrder");
        context.baseCommon.openBuy(2, null);
    }

    @JavascriptInterface
    public void ssoOrder(String code){
        Log.d(TAG, "====" + code + "==");
        context.baseCommon.openBuy(3, code);
    }

    @JavascriptInterface
    public void ssoOrder(String code, int type){
        Log.d(TAG, "====" + code + "==" + type);
        context.baseCommon.openBuy(type, code);
    }

    /**
     * playList and playRes both pass resource type 1 to setSkip; only the element type string
     * differs.
     */
    @JavascriptInterface
    public void playList(String id) {
        Log.d(TAG, "===playList");
        context.baseCommon.setSkip("plist", id, 1);
    }

    @JavascriptInterface
    public void playRes(String id) {
        Log.d(TAG, "===playRes");
        context.baseCommon.setSkip("res", id, 1);
    }


    @JavascriptInterface
    public void openAndroid(String elementVo) {
        Log.d(TAG, "===elememtVo" + elementVo);
        // Empty input is ignored, and any parse or navigation exception is caught and printed, so
        // bad JSON from the page does not throw out of the bridge call.
        try {
            if (!TextUtils.isEmpty(elementVo)) {
                ElementVo vo = new Gson().fromJson(elementVo, ElementVo.class);
                context.baseCommon.setSkip(vo.getEleType(), vo.getEleValue(), vo.getResType());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void evaluateJavascript(WebView webView, String js) {
        if (webView == null) {
            return;
        }
        // On KitKat and later the script is evaluated with a callback that logs a non-empty
        // result; older versions load it as a javascript: URL, which returns no value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if (!TextUtils.isEmpty(value)) {
                        Log.d(TAG, value);
                    }
                }
            });
        } else {
            webView.loadUrl("javascript:" + js);
        }
    }


    /**
     * Drops the activity and WebView references and resets resume; bridge methods that go through
     * context need it non-null, so this belongs at teardown.
     */
    public void release() {
        resume = false;
        context = null;
        webView = null;
    }
}
