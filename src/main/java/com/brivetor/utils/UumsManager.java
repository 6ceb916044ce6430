/*
 * Fetches device and user identifiers from a remote user service with NetEntity.sendPostJson and
 * stores them in shared static and config state. getDevUid requests a device id, retrying once on
 * error. It caches the id in ConstantCommon.devUid and SharedPreferences, then starts the
 * websocket; restoreDevUidIfNeeded reloads that cached value. getUid fills UserConfig's user info
 * with uid, phone and WeChat union id. getUserUnionInfoSyn first gets a uid through getUid when
 * none is set but a member id exists, then refreshes phone and union id, and every result arrives
 * asynchronously through callbacks.
 */
package com.brivetor.utils;

import android.text.TextUtils;

import com.dr.iptv.msg.req.uums.DeviceUidRequest;
import com.dr.iptv.msg.req.uums.UserUidRequest;
import com.dr.iptv.msg.req.uums.UserUnionInfoRequest;
import com.dr.iptv.msg.res.uums.DeviceUidResponse;
import com.dr.iptv.msg.res.uums.UserUidResponse;
import com.dr.iptv.msg.res.uums.UserUnionInfoResponse;
import com.brivetor.http.net.NetEntity;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.UserInfo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.manager.BindInfoManager;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantCode;

public class UumsManager {

    /**
     * canRetry limits retries: getDevUid passes true and the error path calls again with false, so
     * at most two requests go out; a reply with a non-success code is ignored with no retry.
     */
    private static void requestDevUid(boolean canRetry) {
        NetEntity.sendPostJson(ConstantArg.getInstant().getDevUid(""), new DeviceUidRequest(), new BeanResponseCallback<DeviceUidResponse>(DeviceUidResponse.class) {
            @Override
            public void onSuccess(DeviceUidResponse data) {
                if (data != null && data.getCode() == ConstantCode.code_success) {
                    // The in-memory and persisted copies are both written before initWebsocket
                    // runs, and restoreDevUidIfNeeded reads the persisted copy back under the same
                    // DEV_UID key.
                    ConstantCommon.devUid = data.getDevUid();
                    SharedPreferencesUtils.saveString(AppCommon.getInstance(), ConstantCommon.DEV_UID, data.getDevUid());
                    BindInfoManager.getInstance().initWebsocket();
                }
            }

            @Override
            public void onError(Exception e) {
                // Only errors reported through onError trigger the retry, after the base handling
                // in super.onError.
                super.onError(e);
                if (canRetry) {
                    requestDevUid(false);
                }
            }
        });
    }

    /**
     * Continuation after getUid. It proceeds only when getUid reported success and the uid is now
     * positive, so getUserUnionInfoSyn then takes its network path and cannot loop back into
     * getUid; otherwise the caller gets null.
     */
    private static void fetchUnionInfoIfLoggedIn(BeanResponseCallback<UserUnionInfoResponse> callback, boolean isLoggedIn) {
        if (isLoggedIn && UserConfig.getUserInfo().getUid() > 0L) {
            getUserUnionInfoSyn(callback);
        } else if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public static void getDevUid() {
        requestDevUid(true);
    }

    public static void getUid() {
        getUid(null);
    }

    /**
     * Failures and the not-logged-in case reach the callback as onSuccess(null), not onError, and
     * a reply with a non-success code is passed on as is, so callers must check both null and the
     * code.
     */
    public static void getUserUnionInfoSyn(BeanResponseCallback<UserUnionInfoResponse> callback) {
        // A uid of zero or less means no user id yet; a non-empty member id is taken as the
        // condition for asking getUid first.
        if (UserConfig.getUserInfo().getUid() <= 0L) {
            if (!TextUtils.isEmpty(UserConfig.getMemberId())) {
                getUid(isLoggedIn -> fetchUnionInfoIfLoggedIn(callback, isLoggedIn));
            } else if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }

        NetEntity.sendPostJson(ConstantArg.getInstant().getUserUnionInfoSyn(""), new UserUnionInfoRequest(), new BeanResponseCallback<UserUnionInfoResponse>(UserUnionInfoResponse.class) {
            @Override
            public void onSuccess(UserUnionInfoResponse data) {
                // Read-modify-write of the stored user info: the bind flags come from emptiness,
                // so an empty phone gives bindPhone false and a non-empty union id gives bindWX
                // true.
                if (data != null && data.getCode() == ConstantCode.code_success) {
                    UserInfo userInfo = UserConfig.getUserInfo();
                    userInfo.setWxUnionId(data.getWxUnionId());
                    userInfo.setPhone(data.getPhone());
                    userInfo.setBindWX(!TextUtils.isEmpty(data.getWxUnionId()));
                    userInfo.setBindPhone(!TextUtils.isEmpty(data.getPhone()));
                    UserConfig.setUserInfo(userInfo);
                }
                // The callback receives the reply even when its code is not success and the stored
                // info was left unchanged.
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                if (callback != null) {
                    // A transport error is reported as onSuccess(null), matching the not-logged-in
                    // path.
                    callback.onSuccess(null);
                }
            }
        });
    }

    /**
     * 检查并恢复 devUid（从 SharedPreferences 读取）
     * @return true 表示 devUid 可用，false 表示不可用
     */
    public static boolean restoreDevUidIfNeeded() {
        // The in-memory value wins; the persisted copy is read only when memory is empty. When
        // both are empty this returns false without requesting a new id.
        if (TextUtils.isEmpty(ConstantCommon.devUid)) {
            String saved = SharedPreferencesUtils.getString(AppCommon.getInstance(), ConstantCommon.DEV_UID, "");
            if (!TextUtils.isEmpty(saved)) {
                ConstantCommon.devUid = saved;
                return true;
            }
            return false;
        }
        return true;
    }

    public interface ResultCallback {
        void onResult(boolean success);
    }

    /**
     * On a success code it stores uid, phone, union id and the two bind flags, so a later
     * getUserUnionInfoSyn sees uid > 0; the callback gets false for a failure code or an error.
     */
    public static void getUid(ResultCallback callback) {
        NetEntity.sendPostJson(ConstantArg.getInstant().getUid(""), new UserUidRequest(), new BeanResponseCallback<UserUidResponse>(UserUidResponse.class) {
            @Override
            public void onSuccess(UserUidResponse data) {
                if (data != null && data.getCode() == ConstantCode.code_success) {
                    UserInfo userInfo = UserConfig.getUserInfo();
                    userInfo.setUid(data.getUid());
                    userInfo.setPhone(data.getPhone());
                    userInfo.setWxUnionId(data.getWxUnionId());
                    userInfo.setBindWX(!TextUtils.isEmpty(data.getWxUnionId()));
                    userInfo.setBindPhone(!TextUtils.isEmpty(data.getPhone()));
                    UserConfig.setUserInfo(userInfo);
                    if (callback != null) callback.onResult(true);
                    // Logs after the callback, reading UserConfig.getUid() back to show the value
                    // actually stored.
                    LogUtils.i("UumsManager", "UID saved: " + data.getUid() + ", current uid: " + UserConfig.getUid());
                } else {
                    if (callback != null) callback.onResult(false);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                if (callback != null) callback.onResult(false);
            }
        });
    }

}
