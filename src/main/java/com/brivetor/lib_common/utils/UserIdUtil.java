/*
 * Resolves identifiers for the current user and device by trying sources in a fixed order and
 * falling back to the next when one is empty. getCurrentId prefers the member id and otherwise
 * uses getUserId, which tries the user-info bridge, then ConstantValue.userId, then PayConfig.
 * initUserId builds a device-based id once and saves it in shared preferences, so later calls
 * return the same value. getStbNo prefers the hardware serial and otherwise joins Android ID,
 * serial and MAC.
 */
package com.brivetor.lib_common.utils;

import android.os.Build;
import android.text.TextUtils;

import com.prisazo.core.utils.LogUtils;
import com.brivetor.bridge.IUserInfoBrige;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.CustomBridgeManager;
import com.brivetor.utils.SharedPreferencesUtils;

/**
 * desc :获取用户相关信息
 */
public class UserIdUtil {


    private static final String TAG = "UserIdUtil";

    /**
     * Fetched once when the class loads and may be null, so getUserId checks it on each call and
     * falls back to the other sources.
     */
    private static   IUserInfoBrige mUserInfoBrige =    CustomBridgeManager.getCustomUserInfo();


    /**
     * 获取当前用户id usertoken
     * @return
     */
    public static String getCurrentId(){
        String memberId = getMemberId();
        // A null or empty member id falls through to the login user id.
        if (!TextUtils.isEmpty(memberId)) return memberId;
        return getUserId();
    }

    /**
     * 获取memberId(monthid)
     * @return
     */
    public static String getMemberId(){
        return UserConfig.getMemberId();
    }

    /**
     * 获取登录用户id(主要是codeid)
     * @return
     */
    public static String getUserId(){
        String userId = "";
        if(mUserInfoBrige!=null){
            userId = mUserInfoBrige.getUserId();
            if (!android.text.TextUtils.isEmpty(userId)) {
                // Only the bridge value is filtered: each character outside 0-9, a-z and A-Z is
                // removed, so "ab-12_c" becomes "ab12c". The fallbacks below are returned
                // unchanged.
                return userId.replaceAll("[^0-9a-zA-Z]","");
            }
        }

        if(!TextUtils.isEmpty(ConstantValue.userId)){
            return ConstantValue.userId;
        }

        return PayConfig.getUserId();
    }

    /**
     * 获取地区id
     * @return
     */
    public static String getArea(){
        // An empty city id in the stored user info falls back to ConstantValue.cid. getProvince
        // follows the same rule with provinceId.
        return TextUtils.isEmpty(UserConfig.getUserInfo().userCityId) ? ConstantValue.cid :
                UserConfig.getUserInfo().userCityId;
    }

    /**
     * 获取省份ID
     * @return
     */
    public static String getProvince() {
        return TextUtils.isEmpty(UserConfig.getUserInfo().userProvinceId) ?
                ConstantValue.provinceId : UserConfig.getUserInfo().userProvinceId;
    }

    /**
     * 获取机顶盒编号
     * @return
     */
    public static String getStbNo(){
        String serialnumber = Build.SERIAL;
        // Build.UNKNOWN is the platform placeholder for an unreadable serial, so it is treated
        // like an empty one.
        if (!TextUtils.isEmpty(serialnumber)&&!Build.UNKNOWN.equals(serialnumber)) return serialnumber;
        String serial = ConstantCommon.androidID + "|" + serialnumber + "|" + ConstantValue.mac;
        // The joined string is cut to its first 128 characters.
        if (!TextUtils.isEmpty(serial)&&serial.length()>128) serial = serial.substring(0,128);
        return serial;
    }

    /**
     * 初始化用户id
     * @return
     */
    public static String initUserId(){



        String userId = SharedPreferencesUtils.getString(AppCommon.getInstance(),"PrisazoUserId",null);

        LogUtils.i(TAG,"initUserId: localUserId = "+userId);

        // A stored id is returned first, so once saved the id stays stable across launches.
        if (!TextUtils.isEmpty(userId)) {
            return userId;
        }

        if (TextUtils.isEmpty(userId)) {
            String mac = MacUtil.getMac(AppCommon.getInstance());
            userId = SystemUtils.getAndroid_ID(AppCommon.getInstance());
            if (!TextUtils.isEmpty(mac)) {
                // Colons are stripped before appending, so "aa:bb:cc:dd:ee:ff" adds the 12
                // characters "aabbccddeeff".
                userId = userId + mac.replace(":", "");
            }
        }


        if (!TextUtils.isEmpty(userId)&&userId.length()>32){
            // For example, a 24-character Android ID plus 12 MAC characters gives 36 characters,
            // of which the first 32 are kept.
            userId = userId.substring(0,32);
        }


        LogUtils.i(TAG,"initUserId: 最终用户id = "+userId);


        // Saved under the key read above, so the next call returns at its first check.
        SharedPreferencesUtils.saveString(AppCommon.getInstance(),"PrisazoUserId",userId);

        return userId;
    }
}
