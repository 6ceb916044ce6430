/*
 * Lazily created singleton that forwards device statistics, search, tab and payment events to
 * AuthSdk and BlogSdkUtils. Each method acts only when OttPayDelegate reports that reporting is
 * needed. The payment methods pick the reporting user id from the stored login_Bes_TV JSON when it
 * has a non-empty userid, and otherwise fall back to the member id from UserConfig.
 */
package com.brivetor.lib_common.helper;

import com.lanvezo.ott.auth.AuthSdk;
import com.lanvezo.ott.beans.BesTVResult;
import com.lanvezo.ott.blog.BlogSdkUtils;
import com.prisazo.libweb.util.LogUtils;
import com.google.gson.Gson;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_member.delegate.OttPayDelegate;

//百视通设备统计上报
public class BesReportHelper {

    private static final String TAG = "BesReportHelper";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance to another thread.
     */
    private static volatile BesReportHelper instance;

    public static BesReportHelper getInstance() {
        if (instance == null) {
            synchronized (BesReportHelper.class) {
                if (instance == null) {
                    instance = new BesReportHelper();
                }
            }
        }
        return instance;
    }

    private BesReportHelper() {
    }

    /**
     * Only writes a log line, and only when reporting is needed and
     * ConstantCommon.isNeedProtocol() is false; no SDK call is made on exit.
     */
    public void appExit() {
        if (OttPayDelegate.getInstance().isNeedReport()) {
            if (!ConstantCommon.isNeedProtocol()) {
                LogUtils.e(TAG, "appExit");
            }
        }
    }

    /**
     * Logs out of AuthSdk only when reporting is needed; otherwise nothing happens.
     */
    public void logout() {
        if (OttPayDelegate.getInstance().isNeedReport()) {
            LogUtils.e(TAG, "logout");
            AuthSdk.logout();
        }
    }

    public void payEnd(String pName, String price, String orderID, String pType, String payType,
                       String pStatus, String pCode) {
        String loginInfo = SPHelper.getString("login_Bes_TV", "");
        // Gson returns null for the empty default string, so with no stored login the null check
        // below selects the member id.
        BesTVResult besTvResult = new Gson().fromJson(loginInfo, BesTVResult.class);
        String userID = UserConfig.getMemberId();
        // For example, stored JSON with a userid "u1" gives payUserId "u1", and an empty stored
        // userid gives UserConfig.getMemberId().
        String payUserId = (besTvResult != null && !besTvResult.getUserid().isEmpty()) ? besTvResult.getUserid() : userID;
        // The user id is resolved before this check, so the preference read and JSON parse happen
        // even when reporting is off.
        if (OttPayDelegate.getInstance().isNeedReport()) {
            LogUtils.e(TAG, "payEnd payUserId:" + payUserId + " pName: " + pName + " price: " + price +
                    " orderID: " + orderID + " pType: " + pType + " payType: " + payType + " pStatus:" + pStatus + " pCode:" + pCode);
            // pStatus is the only argument that payEnd sends beyond what payStart sends.
            AuthSdk.payEnd(payUserId, pName, price, orderID, pType, payType, pStatus, pCode);
        }
    }

    public void payStart(String pName, String price, String orderID, String pType, String payType, String pCode) {
        String loginInfo = SPHelper.getString("login_Bes_TV", "");
        BesTVResult besTvResult = new Gson().fromJson(loginInfo, BesTVResult.class);
        String userID = UserConfig.getMemberId();
        // Same user id choice as in payEnd.
        String payUserId = (besTvResult != null && !besTvResult.getUserid().isEmpty()) ? besTvResult.getUserid() : userID;
        if (OttPayDelegate.getInstance().isNeedReport()) {
            LogUtils.e(TAG, "payStart payUserId:" + payUserId + " pName: " + pName + " price: " + price +
                    " orderID: " + orderID + " pType: " + pType + " payType " + payType + " pCode" + pCode);
            AuthSdk.payStart(payUserId, pName, price, orderID, pType, payType, pCode);
        }
    }

    //百视通上报
    public void playSearch(String keyword) {
        if (OttPayDelegate.getInstance().isNeedReport()) {
            LogUtils.e(TAG, "playSearch " + keyword);
            // Search keywords go to BlogSdkUtils rather than AuthSdk.
            BlogSdkUtils.playSearch(keyword);
        }
    }

    //百视通上报
    public void selectTab(String id) {
        if (OttPayDelegate.getInstance().isNeedReport()) {
            LogUtils.e(TAG, "selectTab " + id);
            // Tab ids likewise go to BlogSdkUtils.
            BlogSdkUtils.selectTab(id);
        }
    }
}
