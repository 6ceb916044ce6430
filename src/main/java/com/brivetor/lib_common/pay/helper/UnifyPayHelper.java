/*
 * Implements the pay helper by calling the login-init service and applying its result through the
 * base class. getAuth saves the caller's callback and builds a LoginInitRequest from global device
 * and user values. It posts the request, and on success or error it hands the parsed response, or
 * null, to setPayConfig before calling the callback. Some channels also fetch a third-party
 * free-membership flag at the same time and store it in preferences. initPayAndGetUserInfo is a
 * synchronous step that sets the static user and province ids.
 */
package com.brivetor.lib_common.pay.helper;

import android.os.Build;
import android.text.TextUtils;

import com.dr.iptv.msg.req.user.init.MemberAuthResp;
import com.dr.iptv.msg.res.user.info.MemberInfoResponse;
import com.google.gson.Gson;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.req.UserId;
import com.brivetor.lib_common.bean.vo.CityBean;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.helper.PayLogManager;
import com.brivetor.lib_common.pay.PayAuthCallBack;
import com.brivetor.lib_common.pay.PayCallBack;
import com.brivetor.lib_common.pay.PayCancelCallBack;
import com.brivetor.lib_common.pay.PayInitCallBack;
import com.brivetor.lib_common.utils.SystemUtils;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_member.bean.LoginInitRequest;
import com.brivetor.lib_member.bean.LoginInitResponse;
import com.brivetor.lib_member.datasource.MemberDataSource;
import com.brivetor.liyuanhang_ott.ChannelDetector;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.DateUtils;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.SharedPreferencesUtils;

import java.util.Calendar;

public class UnifyPayHelper extends BasePayHelper {
    protected MemberDataSource dataSource = new MemberDataSource();

    private PayAuthCallBack mPayAuthCallBack;

    /**
     * Resolves the four-digit city code. If the global cid is empty, it is loaded from the stored
     * "IPBean" JSON and cached back into ConstantValue.cid. When nothing is stored, the method
     * returns "0000".
     */
    private String getCityCode() {
        String cityCode = "0000";
        if (TextUtils.isEmpty(ConstantValue.cid)) {//如果cid为空
            ConstantValue.cid = SPHelper.getString("IPBean", null);
            if (TextUtils.isEmpty(ConstantValue.cid)) {
                return cityCode;
            } else {
                Gson gson = new Gson();
                CityBean cityBean = gson.fromJson(ConstantValue.cid, CityBean.class);
                // Uses the cid field of the parsed CityBean. If parsing yields null, the raw
                // stored string is shortened instead.
                if (cityBean != null)
                    cityCode = getCode(cityBean.cid);
                else
                    cityCode = getCode(ConstantValue.cid);
            }
        } else {
            cityCode = getCode(ConstantValue.cid);
        }
        return cityCode;
    }

    /**
     * Keeps only the last four characters of longer codes, so "330100" becomes "0100". Null,
     * empty, or codes of four characters or fewer are returned unchanged.
     */
    private String getCode(String code) {
        String result = code;
        if (!TextUtils.isEmpty(code) && code.length() > 4) {
            result = code.substring(code.length() - 4);
        }
        return result;
    }

    @Override
    public void subsPay(PayCallBack back) {

    }

    /**
     * The callback is stored before the request starts because the network callback reports
     * through it later. Only the login-init result reaches the callback; the member-auth request
     * only writes preferences.
     */
    @Override
    public void getAuth(PayAuthCallBack callBack) {
        mPayAuthCallBack = callBack;
        loginInitProcess();

        if (ChannelDetector.getInstance().isTuobu() || ChannelDetector.getInstance().isPl() || ChannelDetector.getInstance().isSdm()) {
            getMemberAuth();
        }
    }

    /**
     * Chooses the product key by channel: Pl, then Sdm, and any other caller (only Tuobu here)
     * gets the default key.
     */
    private void getMemberAuth() {
        String param = "";
        if(ChannelDetector.getInstance().isPl()) {
            param = "mbpadly_free_pro";
        } else if(ChannelDetector.getInstance().isSdm()) {
            param = "sdlyh_free_pro";
        } else {
            param = "tbly_free_pro";
        }

        NetEntity.sendPostJson(RequestUrl.THIRD_PART_MEMBER_AUTH, new UserId(
                        param),
                new BeanResponseCallback<MemberAuthResp>(MemberAuthResp.class) {
                    @Override
                    public void onSuccess(MemberAuthResp resp) {
                        // A null response leaves the stored receive_VIP and useUp flags as they
                        // were.
                        if(resp != null) {
                            SharedPreferencesUtils.saveBoolean(AppCommon.getInstance(), "receive_VIP", resp.isReceiveVIP());
                            SharedPreferencesUtils.saveBoolean(AppCommon.getInstance(), "useUp", resp.isUseUp());
                        }
                    }
                });
    }

    @Override
    public void initPayAndGetUserInfo(PayInitCallBack back) {
        String userId = UserIdUtil.initUserId();
        BasePayHelper.userId = userId;
        String provinceId = "100";
        BasePayHelper.provinceId = provinceId;
        if (back != null) back.payInitResult(userId, provinceId);
    }

    @Override
    public void cancelPay(PayCancelCallBack backcall) {

    }

    /**
     * 登陆鉴权返回，更改用户权益状态
     * 调鉴权的接口
     */
    private void loginInitProcess() {

        MemberInfoResponse xiao_du_user = null;
        // On the Xiaodu channel the member id comes from the stored login record. When nothing is
        // stored, Gson returns null for the empty string and the method returns without sending a
        // request, so the auth callback is never called.
        if(ChannelDetector.getInstance().isXiaodu()) {
            xiao_du_user = new Gson().fromJson(SPHelper.getString("login_xiao_du", ""), MemberInfoResponse.class);
            if (xiao_du_user == null) {
                return;
            }
        }

        // The project array holds only the current project, which matches the key setPayConfig
        // looks up in the status map.
        final LoginInitRequest bean = new LoginInitRequest();
        String[] strings = new String[1];
        strings[0] = ConstantValue.project;
        bean.setUserId(UserIdUtil.getUserId());
        bean.setPlatform(ConstantValue.platform);
        bean.setResolution(ConstantValue.resolution);
        bean.setStbType(ConstantValue.stbType);
        bean.setProvince(ConstantValue.provinceId);
        bean.setProductCode(ConstantValue.productCode);
        bean.setRegion(ConstantValue.region);
        bean.setProject(strings);
        bean.setIp(ConstantValue.cip);
        bean.setMacAddr(ConstantValue.mac);
        if(ChannelDetector.getInstance().isXiaodu() && xiao_du_user != null) {
            bean.memberId = xiao_du_user.getInfo().getMemberId();
        } else {
            bean.memberId = UserConfig.getMemberId();
        }
        bean.setCityCode(getCityCode());
        bean.setUserToken(UserConfig.getUserToken());
        // Global values that are still empty fall back to the stored projectItem and the package's
        // version name.
        bean.item = TextUtils.isEmpty(ConstantCommon.projectItem) ? SPHelper.getString("projectItem", "") : ConstantCommon.projectItem;
        bean.stbNo = UserIdUtil.getStbNo();
        bean.stbName = Build.MODEL;
        bean.proVersion = TextUtils.isEmpty(ConstantCommon.appVersionName) ? SystemUtils.getAppVersionName(AppCommon.getInstance().getApplicationContext()) : ConstantCommon.appVersionName;
        bean.chanel = ConstantCommon.channel;

        NetEntity.sendPostJson(ConstantArg.getInstant().userLoginInit(""), bean,
                new BeanResponseCallback<LoginInitResponse>(LoginInitResponse.class) {
                    private String mResponse;
                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        // Writes the error text into the pay log record for order type 2 or 1 and
                        // leaves the record alone for other types. It then still reports a null
                        // response so the caller is not left waiting.
                        if (PayLogManager.getInstance().getPayLogRecord().orderType == 2) {
                            PayLogManager.getInstance().getPayLogRecord().userLoginAfterPayError = e.getCause() + " " + e.getMessage();
                        } else if (PayLogManager.getInstance().getPayLogRecord().orderType == 1) {
                            PayLogManager.getInstance().getPayLogRecord().userLoginAfterLoginError = e.getCause() + " " + e.getMessage();
                        }
                        setAuthAndAuthResult(null,mResponse);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Keeps the raw body before super handles it, so either result path can
                        // pass the raw text on.
                        mResponse = response;
                        LogUtils.d("userLoginInit", "req: " + new Gson().toJson(bean));
                        super.onResponse(mResponse, id);
                    }

                    @Override
                    public void onSuccess(LoginInitResponse response) {
                        // Records when the login check finished, in the field that matches the
                        // record's order type.
                        if (PayLogManager.getInstance().getPayLogRecord().orderType == 2) {
                            PayLogManager.getInstance().getPayLogRecord().userLoginAfterPayTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
                        } else if (PayLogManager.getInstance().getPayLogRecord().orderType == 1) {
                            PayLogManager.getInstance().getPayLogRecord().userLoginAfterLoginTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
                        }
                        setAuthAndAuthResult(response,mResponse);
                    }
                });

    }

    private void setAuthAndAuthResult(LoginInitResponse response, String responseStr) {
        // Applies the response before calling back so the callback sees the updated UserConfig. A
        // null response is ignored by setPayConfig and is passed on to the callback unchanged.
        setPayConfig(response);
        if (mPayAuthCallBack != null) {
            mPayAuthCallBack.authResult(response);
        }
    }

    @Override
    protected boolean isCheckLogin() {
        return !ChannelDetector.getInstance().isXiaodu() && !ChannelDetector.getInstance().isTmallcc() && !ChannelDetector.getInstance().isTuobu();
    }
}
