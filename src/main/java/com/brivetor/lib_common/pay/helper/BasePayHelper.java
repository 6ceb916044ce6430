/*
 * Provides the shared part of the pay helpers that turns a login-init response into the stored
 * user state. A subclass sends the request and passes the result to setPayConfig. That method
 * refreshes the UserInfo held by UserConfig, maps the project's status code to a local auth value
 * through setAuth, and fills in the expiry date and profile fields. It then syncs the member
 * delegate, stores the user, and posts a LoginPayStatues event. Subclasses decide through
 * isCheckLogin whether a member timer is started. Static fields hold the user and province ids
 * that a subclass's init step sets.
 */
package com.brivetor.lib_common.pay.helper;

import android.text.TextUtils;
import android.util.Log;

import com.prisazo.core.AppConstants;
import com.prisazo.core.utils.LogUtils;
import com.google.gson.Gson;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.lib_common._base.universal.BaseRecorder;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.UserInfo;
import com.brivetor.lib_common.bean.vo.LoginPayStatues;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.datasource.remote.UBPDataSource;
import com.brivetor.lib_common.pay.IPayHelper;
import com.brivetor.lib_member.bean.LoginInitResponse;
import com.brivetor.lib_member.bean.ProStatus;
import com.brivetor.lib_member.bean.UserVo;
import com.brivetor.lib_member.delegate.IMemberDelegate;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.CustomBridgeManager;
import com.brivetor.utils.DateUtils;
import com.brivetor.utils.SharedPreferencesUtils;

import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class BasePayHelper implements IPayHelper {
    final String TAG = "BasePayHelper";
    static String userId;

    static String provinceId;

    /**
     * Free play time in milliseconds: 3 × 60 × 1000 = 180000, which is three minutes.
     */
    public static final int playFreeTime = 3 * 60 * 1000;

    public static float min4Sale;
    public static String minSalesPrice = null;

    private IMemberDelegate memberDelegate;

    /**
     * The member delegate is fetched once here and may be null; setPayConfig checks for null
     * before it syncs.
     */
    public BasePayHelper() {
        memberDelegate = CustomBridgeManager.getCustomMemberDelegate();
    }

    public void onDestroy() {

    }

    /**
     * 将登陆鉴权返回的权益结果转换为本地状态
     *
     * @param order 开通的状态
     * @return 返回本地状态 见UserInfo
     */
    private int setAuth(int order) {
        // Codes at or below zero first report any stored order to the UBP service, then fall
        // through to the mapping below.
        if (order <= 0) {
            synchronizedPayState();
        }
        // Maps the server code to the local auth value: 3→2, 1→1, 2→5 and 0→0. Any other code,
        // such as 4 or -1, gives -10.
        if (order == 3) {
            return 2;
        } else if (order == 1) {
            return 1;
        } else if (order == 2) {
            return 5;
        } else if (order == 0) {//未开通&未试看过
            return 0;
        } else {
            return -10;
        }
    }

    //会员状态下，存在本地订单号时调ubp接口上报订单状态
    private void synchronizedPayState() {
        Log.d("BasePayHelper", "synchronizedPayState");
        // Reports only for a VIP member who has a non-empty saved order id, and does not wait for
        // the result.
        if (UserConfig.isVipAndMember()) {
            String orderId = SPHelper.getString("PrisazoOrderId", "");
            Log.d("BasePayHelper", "synchronizedPayState==>" + orderId);
            if (!TextUtils.isEmpty(orderId)) {
                UBPDataSource ubpDataSource = new UBPDataSource();
                ubpDataSource.orderStateNotify(orderId);
            }
        }
    }

    /**
     * Parses the expiry string as a plain date first, then as a date with time. If neither format
     * parses, the user info is left untouched.
     */
    public static void setUserAuthDate(UserInfo userInfo, String str) {
        if (userInfo == null || TextUtils.isEmpty(str)) {
            return;
        }
        Date toDay = new Date();
        Date validDate = DateUtils.getDateByFormat(str, "yyyy-MM-dd");
        if (validDate == null) {
            validDate = DateUtils.getDateByFormat(str, "yyyy-MM-dd HH:mm:ss");
        }
        LogUtils.d("M-->", toDay + "===>" + validDate);
        if (validDate == null) {
            return;
        }
        userInfo.vipValidDate = DateUtils.getDateFormat(validDate);
        // The day count is written only while the expiry is still ahead of now. For an expired
        // date, vipDays keeps whatever value it had before.
        if (toDay.before(validDate)) {
            //未过期 toDay < validDate
            userInfo.vipDays = DateUtils.getIntervalDays(DateUtils.getToday(), DateUtils.dateFormat(validDate, "yyyy-MM-dd"));
        }
    }

    /**
     * Uses the same store, event and log steps that end setPayConfig, for callers that build the
     * UserInfo themselves.
     */
    public static void setUserInfo(UserInfo userInfo) {
        LogUtils.d("userInfo "+new Gson().toJson(userInfo));
        UserConfig.setUserInfo(userInfo);
        EventBus.getDefault().post(new LoginPayStatues("loginInit", UserConfig.isMember()));
        BaseRecorder baseRecorder = new BaseRecorder();
        baseRecorder.recordUserInfoLog(userInfo);
    }

    private void setUserVo(UserVo userVo, UserInfo userInfo) {
        if (userVo != null) {
            // Null flags become empty strings so later string checks on them do not need null
            // guards.
            userInfo.userFlag = userVo.userFlag == null? "" : userVo.userFlag;
            userInfo.promotionFlag = userVo.promotionFlag == null? "" : userVo.promotionFlag;
            userInfo.userProvinceId = userVo.getProvince();
            userInfo.userCityId = userVo.getCityCode();
            userInfo.userImage = userVo.headImg;

            // A missing or blank nickname makes the member id the display name. A whitespace-only
            // nickname is still passed to setNickName below, because that check does not trim.
            if (userVo.nickName != null && !TextUtils.isEmpty(userVo.nickName.trim())) {
                userInfo.userName=userVo.nickName;
            } else {
                userInfo.userName=userVo.memberId;
            }


            if (!TextUtils.isEmpty(userVo.nickName))
                userInfo.setNickName(userVo.nickName);

            userInfo.memberId = userVo.memberId;

            // An empty token in the response keeps the token already stored instead of clearing
            // it.
            if (!TextUtils.isEmpty(userVo.getUserToken())) {
                userInfo.userToken = userVo.getUserToken();
            }
            // Also writes the city and province into the process-wide ConstantCommon fields, not
            // only into this user.
            ConstantCommon.cityCode = userVo.getCityCode();
            ConstantCommon.province = userVo.getProvince();
            if (isCheckLogin()) {
                MemberDelegate.getInstance().startTimer(userInfo.memberId);
            }
        }
    }

    /**
     * 是否需要检测登录信息
     * @return true需要  false不需要
     */
    protected abstract boolean isCheckLogin();

    /**
     * Responses that are null or carry a non-success code are ignored entirely, so stored state
     * and listeners stay as they were.
     */
    void setPayConfig(LoginInitResponse loginInitResponse) {
        if (loginInitResponse != null && loginInitResponse.getCode() == ConstantCode.code_success) {
            UserInfo userInfo = UserConfig.getUserInfo();

            UserVo userVo = loginInitResponse.userVo;
            if (userVo != null) {
                userInfo.setPhone(!TextUtils.isEmpty(userVo.phone) ? userVo.phone : UserConfig.getUserInfo().getPhone());
            }

            // Auth is reset to 0 before the status is read. A response with no entry for the
            // current project, or with an order of 0 or less, therefore leaves the user at 0.
            userInfo.setAuth(0);
            setUserVo(userVo, userInfo);
            Map<String, ProStatus> maps = loginInitResponse.statusMap;
            if (maps != null && maps.containsKey(ConstantValue.project)) {
                ProStatus proStatus = maps.get(ConstantValue.project);
                if (proStatus != null) {
                    userInfo.continueType = proStatus.continueType;
                    if (proStatus.validDate != null) {
                        setUserAuthDate(userInfo, proStatus.validDate);
                    }
                }
                // Only positive order codes go through setAuth here, so they are mapped without
                // the order report.
                if (proStatus != null &&
                        proStatus.order > 0) {
                    userInfo.setAuth(setAuth(proStatus.order));
                }
            }
            if (memberDelegate != null) {
                memberDelegate.syncMemberState(AppConstants.getCurrentActivity(), userInfo);
            }
            // The user is stored before the event is posted so that listeners read the updated
            // member state.
            UserConfig.setUserInfo(userInfo);
            EventBus.getDefault().post(new LoginPayStatues("loginInit", UserConfig.isMember()));
            BaseRecorder baseRecorder = new BaseRecorder();
            baseRecorder.recordUserInfoLog(userInfo);
            if (userVo != null) {
                // The IP and province globals are updated only after the event has been posted and
                // the log recorded, so those steps still see the previous values.
                ConstantValue.cip = userVo.getIp();
                ConstantValue.provinceId = userVo.getProvince();
                String testProvince = SharedPreferencesUtils.getString(AppCommon.getInstance(), "test_province", "");
                // A non-empty test_province preference overrides the province that came from the
                // server.
                if(!TextUtils.isEmpty(testProvince)) {//测试的时候才会有
                    ConstantValue.provinceId = testProvince;
                }
                LogUtils.d(TAG,"ConstantCommon.cip "+ConstantValue.cip+" ConstantCommon.provinceId "+ConstantValue.provinceId);
            }
        }
    }
}
