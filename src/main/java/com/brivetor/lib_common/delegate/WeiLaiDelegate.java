/*
 * Process-wide singleton that handles the authorization result, writes log records and supplies
 * app credentials. Play logs are flattened into a comma-separated string whose tail depends on the
 * subtype, and are written, like the other records, through LogUtils. query answers true for every
 * key. A failed authorization leads to exit, which shuts the app's activities down after five
 * seconds.
 */
package com.brivetor.lib_common.delegate;

import android.os.Handler;
import android.os.Looper;

import com.prisazo.libweb.util.WebUtil;
import com.google.gson.Gson;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.WeiLaiLogBean;
import com.brivetor.lib_common.listener.ILoginView;
import com.brivetor.utils.LogUtils;

public class WeiLaiDelegate {

    public static final String TYPE_PROGRAM_SET = "programset";
    public static final String TYPE_PROGRAM = "program";
    private String mAppVersionName;
    private String mNewTVCode;

    /**
     * Volatile so that the double-checked lock in getDefault publishes a fully built instance.
     */
    static volatile WeiLaiDelegate defaultInstance;

    public final String PROGRAM = "program";

    private ILoginView mILoginView;
    private String TAG = WeiLaiDelegate.class.getSimpleName();
    private String mLocalMacAddress;
    public static WeiLaiDelegate getDefault() {
        if (defaultInstance == null) {
            synchronized (WeiLaiDelegate.class) {
                if (defaultInstance == null) {
                    defaultInstance = new WeiLaiDelegate();
                }
            }
        }
        return defaultInstance;
    }

    private WeiLaiDelegate() {
        mAppVersionName = "V" +  WebUtil.getAppVersionName(AppCommon.getInstance());
        mNewTVCode = "891";
    }

    //鉴权回调，失败退出app
    private void authSuccess(boolean result) {
        LogUtils.i(TAG, "authSuccess: " + result);
        if (!result) {
            exit();
        }else {
            if(mILoginView!=null){
                mILoginView.authSuccess(result);
            }
        }
    }

    private void showToast(String toastText) {
        mILoginView.showToast(toastText);
    }

    public void logUpload(int type, String path) {
        LogUtils.i(TAG, "logUpload: " + "type=" + type + " content= " + path);
    }

    /**
     * The base fields are subtype, seriesId, programId, chargeType, resolution and movieLength.
     * The subtype picks the extra fields: subtype "3" appends location, endType and playId, while
     * subtypes not listed add nothing.
     */
    public void logUploadPlay(WeiLaiLogBean bean) {
        LogUtils.i(TAG, "logUploadPlay: " + new Gson().toJson(bean));
        String param;
        param = String.format("%s,%s,%s,%s,%s,%s", bean.subtype,
                bean.seriesId, bean.programId, bean.chargeType, bean.resolution,bean.movieLength);

        if ("0".equals(bean.subtype)) {
            param += String.format(",%s",  bean.playId);
        } else if ("7".equals(bean.subtype)) {
            param += String.format(",%s,%s,%s", bean.location, bean.bufferTime, bean.playId);
        } else if ("12".equals(bean.subtype) || "2".equals(bean.subtype)) {
            param += String.format(",%s,%s", bean.location, bean.playId);
        } else if ("3".equals(bean.subtype)) {
            param += String.format(",%s,%s,%s", bean.location, bean.endType, bean.playId);
        }

        LogUtils.i(TAG, "logUploadPlay: " + "subtype=" + bean.subtype + " content= " + param);
    }

    /**
     * Prepares a Looper on the calling thread so the Handler can be created there. Looper.loop
     * then blocks that thread while the five-second delay runs before ActivityListManager exits.
     */
    public void exit() {
        Looper.prepare();
        new Handler().postDelayed(() -> {
            ActivityListManager.getInstance().exit();
        }, 5000);
        Looper.loop();
    }

    /**
     * Logs the lookup and returns true for every key.
     */
    public Boolean query(String key, String type) {
        LogUtils.i(TAG, "query: id=" + key + " type= " + type);
        return true;
    }

    public String getAppId() {
        return "YOUR_APP_ID";
    }

    public String getAppSecret() {
        return "YOUR_APP_SECRET";
    }

    public String getAppKey() {
        return "YOUR_APP_KEY";
    }
}
