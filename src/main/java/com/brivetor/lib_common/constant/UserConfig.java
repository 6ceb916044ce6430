/*
 * Caches the signed-in user's profile, parsed lazily from the JSON stored under "MemberConfig",
 * and derives the member id, name, province, token and member level from it. The id and token fall
 * back to MemberDelegate's member info. setUserInfo is the write path: it resets the derived
 * fields, syncs the member delegate, saves the JSON under two keys and replaces the cache. All
 * state lives in static fields with no locking.
 */
package com.brivetor.lib_common.constant;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.prisazo.core.AppConstants;
import com.google.gson.Gson;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.lib_common.bean.UserInfo;
import com.brivetor.lib_common.delegate.HistroyDelegate;
import com.brivetor.lib_common.helper.PayLogManager;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_member.bean.MemberInfo;
import com.brivetor.lib_member.delegate.IMemberDelegate;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.CustomBridgeManager;

public class UserConfig {
    private static final String TAG = "UserConfig";

    /**
     * Null means the profile has not been read yet. getUserInfo refills it, and the three fields
     * below are copies that cleanInfo resets together.
     */
    private static UserInfo userInfo;
    private static String userName;
    private static String memberId;
    private static String userProvinceId;


    //本地会员信息
    private static final IMemberDelegate memberDelegate;

    static {
        // This may be null, and setUserInfo checks for that before syncing.
        memberDelegate = CustomBridgeManager.getCustomMemberDelegate();
    }


    public static void cleanDeviceUserInfo(@NonNull Context context) {
//        参数为用户id
        String userId = UserIdUtil.getUserId();
        HistroyDelegate.getInstance().cleanAllDataLogin(context, userId, null);
    }

    public static void cleanDeviceUserInfoLogout(@NonNull Context context) {
        String userId = UserIdUtil.getUserId();
        HistroyDelegate.getInstance().cleanAllDataLogout(context, userId, null);

    }

    private static void cleanInfo() {
        UserConfig.userInfo = null;
        UserConfig.userName = null;
        UserConfig.memberId = null;
        UserConfig.userProvinceId = null;
    }

    /**
     * Clears device history for the current user id first, then drops the cached fields and
     * MemberDelegate's member info.
     */
    public static void cleanMemberInfo(@NonNull Context context) {
        cleanDeviceUserInfoLogout(context);
        cleanUserInfo();
    }


    private static void cleanUserInfo() {
        cleanInfo();
        MemberDelegate.cleanMemberInfo();
    }

    /**
     * Returns true when a member id exists and is not shaped like an 11-digit mobile number (1,
     * then 3 to 9, then nine digits). For example, "13812345678" gives false.
     */
    public static boolean getDidWeChatBind() {
        if (getMemberId() == null) return false;
        return !getMemberId().matches("^1[3-9]\\d{9}$");
    }

    /**
     * Looks in order at the cached field, the stored profile and then MemberDelegate, and caches
     * the first non-empty value. The result can still be null or empty.
     */
    public static String getMemberId() {
        if (TextUtils.isEmpty(memberId)) {
            memberId = getUserInfo().memberId;
        }
        if (TextUtils.isEmpty(memberId)) {
            MemberInfo memberInfo = MemberDelegate.getMemberInfo();
            if (!TextUtils.isEmpty(memberInfo.memberId)) {
                memberId = memberInfo.memberId;
            }
        }
        return memberId;
    }

    public static long getUid() {
        if (UserConfig.getUserInfo() == null) return 0;
        return UserConfig.getUserInfo().getUid();
    }

    @NonNull
    public static UserInfo getUserInfo() {
        // Reads the stored JSON only once. If the key is missing or empty, or the JSON parses to
        // null, an empty UserInfo is used, so this never returns null.
        if (userInfo == null) {
            String tempMemberInfo = SPHelper.getString("MemberConfig", "");
            if (!TextUtils.isEmpty(tempMemberInfo)) {
                userInfo = new Gson().fromJson(tempMemberInfo, UserInfo.class);
            }
            if (userInfo == null) {
                userInfo = new UserInfo();
            }
        }
        return userInfo;
    }

    public static String getUserName() {
        if (TextUtils.isEmpty(userName)) {
            userName = getUserInfo().userName;
        }
        return userName;
    }

    public static String getUserProvinceId() {
        if (TextUtils.isEmpty(userProvinceId)) {
            userProvinceId = getUserInfo().userProvinceId;
        }
        return userProvinceId;
    }

    /**
     * The token is not cached. Each call reads the profile's token and uses MemberDelegate's token
     * only when the profile's is empty.
     */
    public static String getUserToken() {
        String userToken = getUserInfo().userToken;
        if (TextUtils.isEmpty(userToken)) {
            MemberInfo memberInfo = MemberDelegate.getMemberInfo();
            if (memberInfo != null && !TextUtils.isEmpty(memberInfo.userToken)) {
                userToken = memberInfo.userToken;
            }
        }
        return userToken;
    }

    public static int getUserType() {
        // Returns 0 for a non-member, 1 for a member whose profile is not VIP and 2 for a VIP
        // member.
        return !isMember() ? 0 : getUserInfo().isVIP() ? 2 : 1;
    }

    public static void invalidateCache() {
        cleanInfo();
    }

    public static boolean isMember() {
        return !TextUtils.isEmpty(getMemberId());
    }

    public static boolean isOtt() {
        return "001000".equals(ConstantValue.nodeCode);
    }

    public static boolean isTmjlVip() {
        return getUserInfo().isTmjlVip;
    }

    /**
     * 同时判断会员和vip状态
     */
    public static boolean isVipAndMember() {
        UserInfo userInfo = UserConfig.getUserInfo();
        // isTmjlVip alone is enough. Otherwise the VIP flag and a non-empty member id are both
        // required.
        if (userInfo != null && userInfo.isTmjlVip) return true;
        return userInfo != null && userInfo.isVIP() && UserConfig.isMember();
    }

    /**
     * Stores the value even when it is null or empty. An empty id lets getMemberId look it up
     * again on the next read.
     */
    public static void setMemberId(String memberId) {
        UserConfig.memberId = memberId;
        if (!TextUtils.isEmpty(memberId)) {
            UserConfig.memberId = memberId;
        }
    }

    public static void setName(String name) {
        UserConfig.userName = name;
        if (!TextUtils.isEmpty(name)) {
            UserConfig.userName = name;
        }
    }

    public static void setPayed(boolean payed) {
        UserInfo userInfo = UserConfig.getUserInfo();
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        // Sets auth to 1 when paid or 0 otherwise, then persists the change through setUserInfo.
        userInfo.setAuth(payed ? 1 : 0);
        UserConfig.setUserInfo(userInfo);
    }

    public static void setUserInfo(UserInfo userInfo) {

        if (userInfo != null) {
            // Resetting the derived fields first makes the getters re-read them from the new
            // profile. A failing sync below is only logged and does not stop the save.
            UserConfig.cleanInfo();
            if (memberDelegate != null) {
                try {
                    memberDelegate.syncMemberState(AppConstants.getCurrentActivity(), userInfo);
                } catch (Throwable e) {
                    Log.e(TAG, "syncMemberState error: " + e);
                }
            }
            String info = new Gson().toJson(userInfo);
            SPHelper.save("MemberConfig", info);
            SPHelper.save("LastMemberConfig", info);
            UserConfig.userInfo = userInfo;
        }
        // This also runs for null input, and then copies the existing cached profile into the pay
        // log.
        PayLogManager.getInstance().getPayLogRecord().mUserInfo = UserConfig.userInfo;
    }

}
