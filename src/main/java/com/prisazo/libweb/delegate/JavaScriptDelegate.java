package com.prisazo.libweb.delegate;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * The page's bridge object "AndroidWebView": the page closes its screen and tells which keys it
 * handles itself (back, volume) and whether back has to skip an extra history entry.
 */
public class JavaScriptDelegate {
    private Activity mActivity;
    private boolean interceptBackKey;
    private boolean interceptVolumeKey;
    private boolean extraGoBack;

    public JavaScriptDelegate(Activity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public void finishActivity() {
        final Activity activity = mActivity;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }

    @JavascriptInterface
    public void setInterceptBackKey(boolean intercept) {
        interceptBackKey = intercept;
    }

    @JavascriptInterface
    public void setInterceptVolumeKey(boolean intercept) {
        interceptVolumeKey = intercept;
    }

    @JavascriptInterface
    public void setExtraGoBack(boolean extra) {
        extraGoBack = extra;
    }

    public boolean isInterceptBackKey() {
        return interceptBackKey;
    }

    public boolean isInterceptVolumeKey() {
        return interceptVolumeKey;
    }

    public boolean isExtraGoBack() {
        return extraGoBack;
    }

    public void release() {
        mActivity = null;
    }
}
