/*
 * Starts per-process application setup, resolves device and user identifiers, and coordinates
 * account authorization with login and payment state. onCreate runs init. Once the user has agreed
 * to the protocol, init runs initConstant and then initUser, whose pay-helper callback lands in
 * payInitResult; that stores the user ID and triggers initAuth. Every initAuth variant goes
 * through requestInitAuth, which under initAuthLock keeps one request in flight, merges a state
 * refresh that arrives mid-request into one follow-up, and throttles non-forced calls or answers
 * them from the cached result. The answer passes through onInitAuthCompleted into authResult,
 * which posts EventBus events, sends the loginInit broadcast and runs any stored jump, while a
 * receiver registered in the foreground turns pay, login and page-exit broadcasts into forced or
 * reset authorizations.
 */
package com.brivetor.lib_common.application;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.aliyun.player.AliPlayerGlobalSettings;
import com.lanvezo.ott.auth.AuthSdk;
import com.bumptech.glide.Glide;
import com.cicada.player.utils.Logger;
import com.prisazo.core.AppConstants;
import com.prisazo.core.utils.CoreManager;
import com.dr.iptv.msg.req.user.info.MemberInfoRequest;
import com.dr.iptv.msg.res.user.info.MemberInfoResponse;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common._base.universal.BaseCommon;
import com.brivetor.lib_common._base.universal.BaseRecorder;
import com.brivetor.lib_common.bean.req.ConfigReq;
import com.brivetor.lib_common.bean.response.ConfigResp;
import com.brivetor.lib_common.bean.response.ProductSalesInfoGetResponse;
import com.brivetor.lib_common.bean.vo.LoginPayStatues;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.datasource.remote.UBPDataSource;
import com.brivetor.lib_common.delegate.HistroyDelegate;
import com.brivetor.lib_common.helper.IActivityOnCreateHelper;
import com.brivetor.lib_common.helper.PayLogManager;
import com.brivetor.lib_common.manager.AudioPlayerManager;
import com.brivetor.lib_common.pay.PayAuthCallBack;
import com.brivetor.lib_common.pay.PayInitCallBack;
import com.brivetor.lib_common.pay.helper.BasePayHelper;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.ui.activity.CDKEYActivity;
import com.brivetor.lib_common.ui.activity.HistoryActivity2;
import com.brivetor.lib_common.ui.activity.MyCouponActivity;
import com.brivetor.lib_common.ui.activity.mystery.IntentData;
import com.brivetor.lib_common.ui.collect.CollectActivity;
import com.brivetor.lib_common.ui.event.InitUserIdEvent;
import com.brivetor.lib_common.ui.member.OrderHistoryActivity;
import com.brivetor.lib_common.utils.ObrilorSync;
import com.brivetor.lib_common.utils.MacUtil;
import com.brivetor.lib_common.utils.SystemUtils;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_common.utils.WebSocketManager;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.lib_member.bean.LoginInitResponse;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.lib_member.delegate.OttPayDelegate;
import com.brivetor.lib_member.utils.ChannelUtils;
import com.brivetor.liyuanhang_ott.ChannelDetector;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.DateUtils;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.SharedPreferencesUtils;
import com.brivetor.utils.umeng.AppUMeng;
import com.tencent.bugly.crashreport.CrashReport;
import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;

import io.reactivex.internal.functions.Functions;
import io.reactivex.plugins.RxJavaPlugins;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the pay helper, the per-activity BaseCommon, the activity-creation helper and
 * the pay-state hook, and this class decides when each is used. It also acts as its own lifecycle
 * delegate and as the pay helper's init and auth callback.
 */
public abstract class AppCommon extends MultiDexApplication implements AppActivityLifecycleCallbacks.LifeCycleDelegate, PayAuthCallBack, PayInitCallBack {

    protected static final String TAG = "AppCommon";
    /**
     * 最低授权刷新间隔（毫秒）
     */
    private static final long INIT_AUTH_THROTTLE_MS = 3000L;

    /**
     * Set in onCreate before the async-launch early return, so getInstance is non-null in that
     * process too once onCreate has run.
     */
    private static AppCommon application;
    protected Application mApplication;
    private MyBroadcastReceiver broadcastReceiver;
    /**
     * True while broadcastReceiver is registered. initBroadcast sets it and onAppBackgrounded
     * clears it, so each foreground/background cycle registers and unregisters the receiver once.
     */
    private boolean hadRegister = false;
    private boolean isRegisterHomeKey;
    /**
     * Name of the page that asked for authorization, set inside requestInitAuth before the
     * throttle check. authResult and notifyCachedAuth consume it: when it equals VideoActivity
     * (ignoring case) they post playPay once and then clear it.
     */
    private String activity;
    private BasePayHelper mPayHelper;
    private BaseRecorder mBaseRecorder;
    /**
     * 上次触发 InitAuth 的时间戳，用于限流
     */
    private long lastInitAuthTime = 0;
    /**
     * 鉴权成功后置为 true，之后非强制的 initAuth 调用直接跳过
     */
    private boolean hasInitAuthSuccess = false;
    /**
     * Stays 0 until besAuth first passes its protocol check, then stays 1 for the life of the
     * process.
     */
    private int haveInitBesTV;
    /**
     * Guards initAuthInFlight, initAuthStateRefreshInFlight, initAuthRefreshPending,
     * pendingAuthActivity and the throttle check, so concurrent callers see one consistent request
     * state.
     */
    private final Object initAuthLock = new Object();
    /**
     * True from the moment a request passes the throttle until onInitAuthCompleted runs. While it
     * is true, new requests are merged or dropped instead of calling the pay helper again.
     */
    private boolean initAuthInFlight = false;
    /**
     * 当前 in-flight 授权请求是否为状态刷新请求。
     */
    private boolean initAuthStateRefreshInFlight = false;
    /**
     * 授权请求进行中收到状态刷新时的一次合并补偿。
     */
    private boolean initAuthRefreshPending = false;
    /**
     * Page name carried by a merged refresh; it is handed to the follow-up request and then
     * cleared.
     */
    private String pendingAuthActivity;

    public static void displayBriefMemory() {
    }

    /**
     * 判断是否放行本次授权请求：强制时直接放行；本次会话已鉴权成功时回放缓存状态并跳过；
     * 否则按限流窗口判断，放行时刷新时间戳。
     */
    private boolean checkInitAuthThrottle(boolean force) {
        // A forced call skips both the cached-success replay and the time window, and it does not
        // move lastInitAuthTime.
        if (force) {
            return true;
        }
        // A success earlier in this session is replayed from cache instead of asking the server
        // again. initAuthAfterPageExit and the pay and login receivers clear hasInitAuthSuccess to
        // get past this. The replay runs while requestInitAuth holds initAuthLock.
        if (hasInitAuthSuccess) {
            LogUtils.d(TAG, "initAuth skipped: already initialized this session");
            notifyCachedAuth();
            return false;
        }
        long now = System.currentTimeMillis();
        // The window is measured from the last allowed request, not the last attempt. After a pass
        // at 10000 ms, a call at 12500 ms (2500 < 3000) is rejected and leaves the timestamp
        // alone, while a call at 13000 ms passes and becomes the new start.
        if (now - lastInitAuthTime < INIT_AUTH_THROTTLE_MS) {
            LogUtils.d(TAG, "initAuth throttled, skip");
            return false;
        }
        lastInitAuthTime = now;
        return true;
    }

    private void getConfig() {
        // Reset first so the flag reflects only this launch. It becomes true if either the local
        // delegate or the server config asks for reporting.
        SPHelper.save("besReport", false);
        if (OttPayDelegate.getInstance().isNeedReport()) {
            SPHelper.save("besReport", true);
            // besAuth may run here and again in the server callback below. Its haveInitBesTV guard
            // and synchronized modifier limit the SDK init to one call.
            besAuth();
        }
        List<String> keys = new ArrayList<>();
        keys.add("besReport");
        NetEntity.sendPostJson(RequestUrl.GET_CONFIG, new ConfigReq(keys), new BeanResponseCallback<ConfigResp>(ConfigResp.class) {
            @Override
            public void onSuccess(ConfigResp resp) {
                // Only the exact value "on" enables reporting. A missing map, an empty value or
                // any other value leaves the flag as set above.
                if (resp != null && resp.getMap() != null && !TextUtils.isEmpty(resp.getMap().getBesReport())
                        && "on".equals(resp.getMap().getBesReport())) {
                    SPHelper.save("besReport", true);
                    AppCommon.this.besAuth();
                }
            }
        });
    }

    private void initCrashReport() {
        // Installs a no-op RxJava global error handler, so errors that cannot be delivered to a
        // subscriber are dropped rather than passed to the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(Functions.emptyConsumer());
        CrashReport.initCrashReport(getInstance(), "YOUR_BUGLY_APP_ID", true);
        // 设置当前渠道
        CrashReport.setAppChannel(getInstance(), ConstantCommon.channel);
        // The identifier string, plus the channel in the user data, is built once at this point.
        // IDs resolved later in startup are not reflected in crash reports until this runs again.
        CrashReport.putUserData(this, "userInfo",
                "UserId:" + PayConfig.getUserId() + "<--->CurrentId:" + UserIdUtil.getCurrentId()
                        + "<--->memberId:" +
                        UserConfig.getUserInfo().getMemberId() + "<--->channel:" + ConstantCommon.channel);
        CrashReport.setUserId("UserId:" + PayConfig.getUserId() + "<--->CurrentId:" + UserIdUtil.getCurrentId()
                + "<--->memberId:" +
                UserConfig.getUserInfo().getMemberId());
    }

    private void initProductSalesInfo() {
        UBPDataSource ubpDataSource = new UBPDataSource();
        // Results go into static fields on BasePayHelper that are shared with pay screens. On
        // failure those fields keep their previous values.
        ubpDataSource.getProductSalesInfo(new DataCallback<ProductSalesInfoGetResponse>() {
            @Override
            public void onFailed(String msg) {

            }

            @Override
            public void onGetDataSuccess(ProductSalesInfoGetResponse data) {
                // A null or empty lowPrice is stored as "" rather than null.
                BasePayHelper.minSalesPrice = !TextUtils.isEmpty(data.getLowPrice()) ? data.getLowPrice() : "";
                BasePayHelper.min4Sale = data.getLowSales();
            }
        });

    }

    private void initUUId() {
        // A new random UUID is generated on each process start, so it identifies the run, not the
        // device.
        ConstantCommon.UUID = UUID.randomUUID().toString();
        ConstantCommon.appVersionCode = (int) SystemUtils.getAppVersionCode(getInstance());
        ConstantCommon.appVersionName = SystemUtils.getAppVersionName(this);
        long versionCode = SystemUtils.getVersionCode(this);
        String versionName = SystemUtils.getVersionName(this);
        // The installed package's version wins when it is non-zero and differs. For example,
        // getAppVersionCode 120 and getVersionCode 121 give 121, while a 0 from getVersionCode
        // keeps 120. The name is likewise replaced only by a non-empty value that differs.
        if (versionCode != 0 && versionCode != ConstantCommon.appVersionCode) {
            ConstantCommon.appVersionCode = versionCode;
        }
        if (!TextUtils.isEmpty(versionName) && !versionName.equals(ConstantCommon.appVersionName)) {
            ConstantCommon.appVersionName = versionName;
        }
        ConstantValue.midwareVersion = Build.MODEL;
    }

    private void initWebSocket() {
        WebSocketManager.getInstance().start(ConstantValue.userId, ConstantValue.project);
    }

    private boolean isAsyncLaunchProcess() {
        // Matches on a substring of the current process name, so any process whose name contains
        // the marker counts; a null name counts as not matching.
        String procName = SystemUtils.getCurrentProcessName(this);
        boolean result = procName != null && procName.contains("lyh_async_launch");
        LogUtils.i(TAG, "isAsyncLaunchProcess: " + result);
        return result;
    }

    private boolean isPrisazoPayProcess() {
        String procName = SystemUtils.getCurrentProcessName(this);
        boolean result = procName != null && procName.contains("prisazoPay");
        LogUtils.i(TAG, "isPrisazoPayProcess: " + result);
        return result;
    }

    private boolean isEmptys(String s) {
        // Treats null or empty, the literal "unknown", and any value containing eight consecutive
        // zeros as no usable identifier. setDeviceId uses this to decide whether to try the next
        // source.
        return TextUtils.isEmpty(s) || "unknown".equals(s) || s.contains("00000000");
    }

    private boolean isEpgWebviewProcess() {
        String procName = SystemUtils.getCurrentProcessName(this);
        boolean result = procName != null && procName.contains("epgWebviewActivity");
        LogUtils.i(TAG, "epgWebviewActivity: " + result);
        return result;
    }

    private void jumpTo() {
        // Replays a destination stored under login_to_jump once authorization completes; it is
        // called at the end of every authResult.
        String jumpPath = SPHelper.getString("login_to_jump", "");
        LogUtils.e(TAG, "jumpPath" + jumpPath);
        // The early returns keep the stored key, so a jump made while there is no current activity
        // or BaseCommon is retried on a later authResult. Once a dispatch is attempted the key is
        // removed, including for unknown paths and for a to_buy that is skipped on the Xiaodu
        // channel.
        if (TextUtils.isEmpty(jumpPath)) return;
        Activity currentActivity = ActivityListManager.getInstance().currentActivity();
        if (currentActivity == null) return;
        BaseCommon common = AppCommon.getInstance().getBaseCommon(currentActivity);
        if (common == null) return;
        if (IntentData.MY_COUPON_ACTIVITY.equals(jumpPath)) {//优惠券
            common.openActivity(MyCouponActivity.class);
        } else if (IntentData.CDKEY_ACTIVITY.equals(jumpPath)) {//cdkey兑换
            common.openActivity(CDKEYActivity.class);
        } else if ("to_buy".equals(jumpPath)) {
            //小度渠道仅小度vip直接跳转付费
            if (!ChannelDetector.getInstance().isXiaodu() || UserConfig.getUserInfo().isXiaoDuVip) {
                common.openBuy(2, null);
            }

        } else if (IntentData.COLLECT_ACTIVITY.equals(jumpPath)) {
            common.openActivity(CollectActivity.class);
        } else if (IntentData.HISTORY_ACTIVITY.equals(jumpPath)) {
            common.openActivity(HistoryActivity2.class);
        } else if ("OrderHistoryActivity".equals(jumpPath)) {
            common.openActivity(OrderHistoryActivity.class);
        }
        SPHelper.remove("login_to_jump");

    }

    /**
     * 最终态复用：没有正在 in-flight 的授权请求且本 session 已完成授权时，直接回放本地缓存状态。
     */
    private void notifyCachedAuth() {
        // Mirrors authResult's success path from cached UserConfig state: the loginInit event, a
        // one-time playPay for VideoActivity, the isVip preference and the loginInit broadcast. It
        // skips the report refresh, the FengXing sync and the jump.
        EventBus.getDefault().post(new LoginPayStatues("loginInit", UserConfig.isMember()));
        if (!TextUtils.isEmpty(activity) && activity.equalsIgnoreCase("VideoActivity")) {
            activity = null;
            EventBus.getDefault().post(new LoginPayStatues("playPay", UserConfig.isMember()));
        }
        SPHelper.save("isVip", UserConfig.getUserInfo().isVIP());
        sendLoginInitAuthBroad();
    }

    private void onInitAuthCompleted(LoginInitResponse result) {
        // authResult runs while initAuthInFlight is still true, so any request made during it, for
        // example from its events or jump, is merged or dropped rather than starting a second
        // call.
        authResult(result);
        String nextActivity = null;
        synchronized (initAuthLock) {
            initAuthInFlight = false;
            initAuthStateRefreshInFlight = false;
            // Without a pending refresh the request simply ends. With one, the stored page name is
            // taken and the flag is reset inside the lock, so only one follow-up runs.
            if (!initAuthRefreshPending) {
                return;
            }
            initAuthRefreshPending = false;
            nextActivity = pendingAuthActivity;
            pendingAuthActivity = null;
        }
        LogUtils.d(TAG, "initAuth refresh: run one pending state refresh");
        // The follow-up bypasses the throttle and the cached success but is flagged as a
        // non-refresh request. A further state change arriving while it runs is therefore queued
        // again as one more pending refresh.
        requestInitAuth(nextActivity, true, false);
    }

    private void registerActivityLifecycleCallbacks() {
        // The async-launch process gets no lifecycle callbacks, so onAppForegrounded and
        // onAppBackgrounded never run there.
        if (isAsyncLaunchProcess()) return;

        AppActivityLifecycleCallbacks lifecycleCallbacks = new AppActivityLifecycleCallbacks(this, this);
        lifecycleCallbacks.setActivityOnCreateHelper(getActivityOnCreateHelper());
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void requestInitAuth(String activityName, boolean bypassThrottle, boolean stateRefresh) {
        // bypassThrottle skips the time window and the cached success. stateRefresh marks requests
        // caused by a pay or login change.
        synchronized (initAuthLock) {
            if (initAuthInFlight) {
                // A refresh is queued only when it arrives during a non-refresh request; a refresh
                // arriving during another refresh is dropped like any duplicate. Repeated queued
                // refreshes overwrite pendingAuthActivity, so only the last page name is kept.
                if (stateRefresh && !initAuthStateRefreshInFlight) {
                    initAuthRefreshPending = true;
                    pendingAuthActivity = activityName;
                    LogUtils.d(TAG, "initAuth merged: state changed while request is in flight");
                } else {
                    LogUtils.d(TAG, "initAuth merged: request already in flight");
                }
                return;
            }
            // Stored before the throttle check so that a cached replay through notifyCachedAuth
            // can still post playPay for this page.
            this.activity = activityName;
            if (!checkInitAuthThrottle(bypassThrottle)) {
                return;
            }
            // The flags are set before leaving the lock and the pay helper is called outside it,
            // so the network request is never started while initAuthLock is held.
            initAuthInFlight = true;
            initAuthStateRefreshInFlight = stateRefresh;
        }
        // The receiver sets orderType to 2 after pay, 1 after login and 3 on page exit. Only 1 and
        // 2 stamp a start time on the pay log record.
        if (PayLogManager.getInstance().getPayLogRecord().orderType == 2) {
            PayLogManager.getInstance().getPayLogRecord().userLoginAfterPayStartTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        } else if (PayLogManager.getInstance().getPayLogRecord().orderType == 1) {
            PayLogManager.getInstance().getPayLogRecord().userLoginAfterLoginStartTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        }
        // Created lazily here and in initUser, whichever runs first, and the same helper is then
        // reused by both.
        if (mPayHelper == null) mPayHelper = createPayHelper();
        mPayHelper.getAuth(this::onInitAuthCompleted);
    }


    private void sendLoginInitAuthBroad() {
        // Only receivers holding PayConfig.BROADCAST_PERMISSION_DISC get this broadcast; the data
        // extra is the current membership flag.
        Intent loginInit = new Intent("loginInit");
        loginInit.putExtra("data", UserConfig.isMember());
        sendBroadcast(loginInit, PayConfig.BROADCAST_PERMISSION_DISC);
    }

    private void setDeviceId() {
        // Sources are tried in this order: the existing deviceId, the MAC, the Android ID, the
        // telephony device ID, then Build.SERIAL, which is assigned without a check. For example,
        // deviceId "unknown", an empty MAC and a non-empty Android ID give the Android ID.
        String deviceId = ConstantCommon.deviceId;
        if (isEmptys(deviceId)) {
            deviceId = ConstantValue.mac;
        }
        if (isEmptys(deviceId)) {
            deviceId = ConstantCommon.androidID;
        }
        if (isEmptys(deviceId)) {
            deviceId = getTelephonyDeviceId();
        }
        if (isEmptys(deviceId)) {
            deviceId = Build.SERIAL;
        }
        ConstantCommon.deviceId = deviceId;
    }

    /**
     * 强制更新用户信息接口
     */
    public void SyncUserInfo() {

        MemberInfoRequest request = new MemberInfoRequest();
        request.setMemberId(UserConfig.getMemberId());
        NetEntity.sendPostJson(RequestUrl.ACCOUNT_INFO, request, new BeanResponseCallback<MemberInfoResponse>(MemberInfoResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(MemberInfoResponse response) {
                // A response without info or a memberId leaves UserConfig unchanged.
                if (response != null && response.getInfo() != null && response.getInfo().getMemberId() != null) {
                    String oldId = UserConfig.getMemberId();
                    UserConfig.setName(response.getInfo().getName());
                    UserConfig.setMemberId(response.getInfo().getMemberId());
                    // Phone and WeChat bindings are overwritten in both directions, so an empty
                    // value from the server clears a previous binding.
                    if (!TextUtils.isEmpty(response.getInfo().getMobile())) {
                        UserConfig.getUserInfo().setPhone(response.getInfo().getMobile());
                        UserConfig.getUserInfo().setBindPhone(true);
                    } else {
                        UserConfig.getUserInfo().setPhone("");
                        UserConfig.getUserInfo().setBindPhone(false);
                    }

                    if (!TextUtils.isEmpty(response.getWxLoginMemberId())) {
                        UserConfig.getUserInfo().setWxUnionId(response.getWxLoginMemberId());
                        UserConfig.getUserInfo().setBindWX(true);
                    } else {
                        UserConfig.getUserInfo().setWxUnionId("");
                        UserConfig.getUserInfo().setBindWX(false);
                    }
                    // A changed member ID, for example from "A" to "B", forces a fresh
                    // authorization that bypasses the throttle and the cached success; an
                    // unchanged ID does not.
                    if (!TextUtils.equals(oldId, response.getInfo().getMemberId())) {
                        AppCommon.this.initAuth(true);
                    }
                }
            }
        });
    }

    /**
     * https请求
     */
    public static void handleSSLHandshake() {
        // Any failure is swallowed, leaving the previous default socket factory in place.
        try {
            // Use the platform's default trust managers
            final SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());

            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

        } catch (Exception ignored) {
        }
    }

    private void initAd() {
    }

    private void initBroadcast() {
        // Skipped in the async-launch, prisazoPay and epgWebviewActivity processes. Together with
        // onAppBackgrounded, this means the receiver is registered only while the app is in the
        // foreground, and these broadcasts are not received in the background.
        if (!hadRegister && !isAsyncLaunchProcess() && !isPrisazoPayProcess() && !isEpgWebviewProcess()) {
            hadRegister = true;
            // A new receiver instance is created for each registration, and that one instance is
            // registered for all four actions. The single unregisterReceiver call in
            // onAppBackgrounded removes all four.
            broadcastReceiver = new MyBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter("payAction");
            IntentFilter authFilter = new IntentFilter("loginAction");
            IntentFilter intentFilter2 = new IntentFilter("exitProgress");
            IntentFilter intentFilter3 = new IntentFilter(INTENT_FILTER_DESTORY_AND_AUTH);
            registerReceiver(broadcastReceiver, intentFilter, PayConfig.BROADCAST_PERMISSION_DISC, null);
            registerReceiver(broadcastReceiver, authFilter, PayConfig.BROADCAST_PERMISSION_DISC, null);
            registerReceiver(broadcastReceiver, intentFilter2, PayConfig.BROADCAST_PERMISSION_DISC, null);
            registerReceiver(broadcastReceiver, intentFilter3, PayConfig.BROADCAST_PERMISSION_DISC, null);
        }
    }

    /**
     * Matched ignoring case in the receiver. It triggers a page-exit authorization reset unless
     * the user is already a VIP member.
     */
    public static final String INTENT_FILTER_DESTORY_AND_AUTH = "destoryAndAuth";

    /**
     * Returns null until onCreate assigns the instance.
     */
    public static AppCommon getInstance() {
        return application;
    }

    public abstract void exit();

    public abstract BaseCommon getBaseCommon(Activity target);

    public abstract IActivityClass getActivityClass();

    public abstract IActivityOnCreateHelper getActivityOnCreateHelper();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here so that classes in secondary dex files can be loaded before onCreate on
        // platforms without native multidex support.
        MultiDex.install(this);
    }

    @Override
    public void authResult(LoginInitResponse result) {
        // Refreshed before the result check, so it also runs on failure or on a null result.
        ReportManager.getInstance().refreshCommonInfo();
        if (result != null && result.getCode() == ConstantCode.code_success) {
            // 只有成功才锁定，防止失败后就锁住无法再次尝试
            hasInitAuthSuccess = true;

            PayLogManager.getInstance().getPayLogRecord().loginStartTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
            EventBus.getDefault().post(new LoginPayStatues("loginInit", UserConfig.isMember()));
        }
        // The playPay event, the isVip preference, the broadcast and the jump all run whatever the
        // result code, including for a null result.
        if (!TextUtils.isEmpty(activity) && activity.equalsIgnoreCase("VideoActivity")) {
            activity = null;
            EventBus.getDefault().post(new LoginPayStatues("playPay", UserConfig.isMember()));
        }
        SPHelper.save("isVip", UserConfig.getUserInfo().isVIP());
        LogUtils.e(TAG, "AppCommon authResult, isVip = " + UserConfig.getUserInfo().isVIP());
        if (ConstantCommon.isFengXing()) {
            ObrilorSync.getInstance().toSyncData();
        }
        sendLoginInitAuthBroad();
        jumpTo();
    }

    public synchronized void besAuth() {
        // Requires protocol agreement. The flag is set before AuthSdk.init, so an exception thrown
        // there still blocks any later attempt in this process.
        if (SPHelper.getBoolean("is_agree_user_protocol", false) && haveInitBesTV == 0) {
            try {
                haveInitBesTV = 1;//标识已经初始化，防止初始化多次
                LogUtils.i(TAG, "bes auth start");
                AuthSdk.init(this, true, "", "", "", "", "");
                LogUtils.i(TAG, "bes auth end");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public BaseRecorder getBaseRecorder() {
        // Created on first call and reused afterwards.
        if (mBaseRecorder == null) {
            mBaseRecorder = new BaseRecorder(this);
        }
        return mBaseRecorder;
    }

    public String getTelephonyDeviceId() {
        // Returns null without READ_PHONE_STATE. If the service is missing or throws
        // SecurityException, it returns the current ConstantCommon.deviceId, which setDeviceId has
        // already judged unusable, so the fallback chain moves on.
        if (ContextCompat.checkSelfPermission(AppCommon.this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                return telephonyManager.getDeviceId();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return ConstantCommon.deviceId;
    }

    public String getProcessName(Context context) {
        // On Android 9 and above it uses Application.getProcessName. Otherwise, or when that
        // returns empty, it matches this pid against the running processes, and it returns null
        // when nothing matches or on error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
        }
        if (context == null) {
            return null;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return null;
            }
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
            if (runningAppProcesses == null) {
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                if (info.pid == android.os.Process.myPid()) {
                    return info.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void init() {
        // Registered first so that an InitUserIdEvent posted during the rest of startup reaches
        // onMessageEvent.
        EventBus.getDefault().register(this);
        AppCommon.handleSSLHandshake();
        initCrashReport();
        registerActivityLifecycleCallbacks();
        MemberDelegate.getInstance().setContext(mApplication);
        initUUId();

        // Without protocol agreement, identifier and user setup is deferred; onMessageEvent runs
        // the same initConstant when an InitUserIdEvent arrives.
        if (SPHelper.getBoolean("is_agree_user_protocol", false)) {
            initConstant();
        }
        // Must run before any WebView is used in this process, because the data directory suffix
        // can only be set before first use.
        webviewSetPath(this);
        initAd();
        String umenkey;
        // TV and non-TV builds report under separate UMeng keys. The configure call here comes
        // before the init call in initConstant.
        if (ChannelUtils.isTv()) {
            umenkey = "YOUR_UMENG_TV_APP_KEY";
        } else {
            umenkey = "YOUR_UMENG_APP_KEY";
        }
        System.err.println("uemgnkey:" + umenkey);
        AppUMeng.getInstance().configure(this,
                umenkey,
                "", ConstantCommon.channel);
        displayBriefMemory();
        Logger.getInstance(this).enableConsoleLog(true);
        Logger.getInstance(this).setLogLevel(Logger.LogLevel.AF_LOG_LEVEL_INFO);
    }

    public void initAuth() {
        initAuth(false);
    }

    public void initAuthAfterPageExit(String activityName) {
        // Clearing the cached success means the call is not answered from cache, but it still goes
        // through the 3000 ms throttle and the in-flight merging.
        hasInitAuthSuccess = false;
        initAuth(activityName);
    }

    /**
     * 个人中心授权刷新入口：绕过限流与本次会话的授权成功缓存；已有请求进行中时直接跳过。
     */
    public void initAuthForPersonalCenter() {
        requestInitAuth(null, true, false);
    }

    public void initConstant() {
        besAuth();
        // Android ID and MAC are cached in static fields and looked up only when empty. Both are
        // filled before setDeviceId because it falls back to them.
        if (TextUtils.isEmpty(SystemUtils.androidId)) {
            SystemUtils.androidId = Settings.Secure.getString(AppCommon.this.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        ConstantCommon.androidID = SystemUtils.androidId;
        if (TextUtils.isEmpty(ConstantValue.mac)) {
            ConstantValue.mac = MacUtil.getMac(AppCommon.this);
        }
        setDeviceId();

        // Repeat calls to initConstant, for example from onMessageEvent, run initUser again; only
        // besAuth is guarded against repeats.
        initUser();
        AppUMeng.getInstance().init(this);
    }

    protected abstract void initChannelItem();

    protected void initUser() {
        getConfig();
        if (mPayHelper == null) mPayHelper = createPayHelper();
        mPayHelper.initPayAndGetUserInfo(this::payInitResult);
    }

    /**
     * initUser 方法获取到userId后需要调用，
     *
     * @param userId
     * @param provinceId
     */
    protected void initUserIDResult(String userId, String provinceId) {
        // Strips everything except ASCII letters and digits, so "ab-12_3" becomes "ab123". A null
        // or empty value passes through unchanged.
        if (!TextUtils.isEmpty(userId)) {
            userId = userId.replaceAll("[^0-9a-zA-Z]", "");
        }
        ConstantValue.userId = userId;
        ConstantValue.provinceId = provinceId;
        // For non-OTT builds the user ID also serves as the member ID.
        if (!UserConfig.isOtt()) {
            UserConfig.getUserInfo().memberId = userId;
        }
        PayConfig.init(this, userId, ConstantCommon.projectItem);
    }

    public boolean isRegisterHomeKey() {
        return isRegisterHomeKey;
    }

    @Override
    public void onAppBackgrounded() {
        ReportManager.getInstance().onAppBackground();
        // isInitialized is checked first so that backgrounding does not create the audio manager.
        if (AudioPlayerManager.isInitialized() && AudioPlayerManager.getInstance().isPlaying()) {
            AudioPlayerManager.getInstance().pause();
        }
        // Clearing hadRegister lets initBroadcast register a fresh receiver on the next
        // foreground.
        if (hadRegister && broadcastReceiver != null) {
            hadRegister = false;
            unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onAppForegrounded() {
        ReportManager.getInstance().onAppForeground();
        initBroadcast();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        AppConstants.init(this, true);
        CoreManager.loadLib();
        com.prisazo.libweb.util.LogUtils.MYLOG_SWITCH = Boolean.TRUE;
        LogUtils.i(TAG, "onCreate: 开始应用");
        // Assigned before the async-launch check so that getInstance also works in that process,
        // which otherwise runs only the base setup above.
        AppCommon.application = this;

        // The async-launch process skips the crash handler and all of init.
        if (isAsyncLaunchProcess()) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance(this));
        init();
    }

    protected abstract void onPayState();

    @Override
    public void onLowMemory() {
        try {
            // player_model "2" clears the AliPlayer caches, except on LeiNiao. Glide memory is
            // cleared in every case, and any exception is printed and ignored before the
            // superclass call.
            String player_model = SharedPreferencesUtils.getString(AppCommon.getInstance(), "player_model", "");
            if ("2".equals(player_model)) {
                if (!ConstantCommon.isLeiNiao()) {
                    AliPlayerGlobalSettings.clearCaches();
                }
            }
            Glide.get(this).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onLowMemory();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(InitUserIdEvent event) {
        initConstant();
    }

    @Override
    public void payInitResult(String userId, String provinceId) {
        // Stores the user and province IDs first, then fetches sales info and issues a non-forced
        // authorization that is subject to the throttle.
        initUserIDResult(userId, provinceId);
        initProductSalesInfo();
        initAuth();
        LogUtils.i(TAG, "payInitResult: userId = " + UserIdUtil.getUserId() + " ---------- provinceId = " + ConstantValue.provinceId);
    }

    public void sendLogoutBroadcast(boolean isLogOut) {
        LogUtils.i(TAG, "sendLogoutBroadcast: ");
        Intent intent = new Intent("forceLogoutData");
        intent.putExtra("data", isLogOut);
        sendBroadcast(intent, PayConfig.BROADCAST_PERMISSION_DISC);
    }

    public void sendPayBroadcast(boolean isPayed) {
        // payAction is also one of the actions registered in initBroadcast. When this broadcast
        // reaches that receiver, it clears the cached success and forces a new authorization in
        // this class.
        Intent intent = new Intent("payAction");

        intent.putExtra("data", isPayed);
        sendBroadcast(intent, PayConfig.BROADCAST_PERMISSION_DISC);
    }

    protected abstract BasePayHelper createPayHelper();

    protected void setRegisterHomeKey() {
        // Set only through this method, which subclasses call; isRegisterHomeKey reads it.
        isRegisterHomeKey = true;
    }

    public void webviewSetPath(Context context) {
        String processName = getProcessName(context);
        // Every process other than the one whose name matches the package literal gets its own
        // WebView data directory suffix on Android 9 and above, where processes may not share a
        // WebView data directory.
        if (!TextUtils.isEmpty(processName) && !"com.brivetor.liyuanhang_ott".equals(processName)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * 授权初始化入口
     * force=true 时跳过限流和本次会话的授权成功缓存，并作为状态刷新请求参与合并。
     */
    public void initAuth(boolean force) {
        requestInitAuth(null, force, force);
    }

    public void initAuth(String activityName) {
        initAuth(activityName, false);
    }

    public void initAuthAfterPageExit() {
        initAuthAfterPageExit(null);
    }

    public void initAuth(String activityName, boolean force) {
        // Same as initAuth(force) but also records the page name for the playPay check.
        requestInitAuth(activityName, force, force);
    }

    /**
     * Pay and login broadcasts always end in a forced authorization, and page exit ends in a
     * throttled one for non-VIP users. exitProgress ends the process instead.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The data extra defaults to false when absent, so a broadcast without it counts as a
            // failure.
            boolean isSuccess = intent.getBooleanExtra("data", false);
            LogUtils.i(TAG, "onReceive: " + action + " ,," + isSuccess);
            if ("payAction".equals(action)) {
                // Cleared even though the forced call below skips the cache, so that later
                // non-forced calls do not replay the state from before the payment.
                hasInitAuthSuccess = false;
                PayLogManager.getInstance().getPayLogRecord().payTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
                PayLogManager.getInstance().getPayLogRecord().payStatus = isSuccess;
                UserConfig.setPayed(isSuccess);
                onPayState();
                // orderType 2 makes requestInitAuth stamp userLoginAfterPayStartTime for the
                // request below.
                PayLogManager.getInstance().getPayLogRecord().orderType = 2;
                EventBus.getDefault().post(new LoginPayStatues("pay", isSuccess));
                AppCommon.this.initAuth(true);

            } else if ("loginAction".equals(action)) {
                hasInitAuthSuccess = false;
                UserConfig.invalidateCache();
                PayLogManager.getInstance().getPayLogRecord().loginTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
                PayLogManager.getInstance().getPayLogRecord().loginStatus = isSuccess;
                // A forceLogoutData extra on loginAction posts offLine and signs out of analytics
                // instead of posting the login event.
                if (intent.getBooleanExtra("forceLogoutData", false)) {
                    EventBus.getDefault().post(new LoginPayStatues("offLine", false));
                    AppUMeng.getInstance().signOff();
                } else {
                    EventBus.getDefault().post(new LoginPayStatues("login", isSuccess));
                    AppUMeng.getInstance().signIn(UserConfig.getUid() + "");
                }

                // Only a successful member login consumes the stored login_2_buy,
                // login_2_get_coupon and login_2_get_award follow-ups; any other outcome clears
                // member info.
                if (isSuccess && UserConfig.isMember()) {
                    HistroyDelegate.getInstance().mergeData(AppCommon.this);
                    if (SPHelper.getBoolean("login_2_buy", false)) {
                        MemberDelegate.open2BuyWeb(context, ConstantValue.project, 2, null, UserConfig.getMemberId());
                        SPHelper.save("login_2_buy", false);
                    }
                    Activity activity = ActivityListManager.getInstance().currentActivity();
                    if (activity != null) {
                        BaseCommon common = new BaseCommon(activity);
                        String getCoupon = SPHelper.getString("login_2_get_coupon", "");
                        if (!TextUtils.isEmpty(getCoupon)) {
                            common.openGetCouponActivity(getCoupon);
                            SPHelper.save("login_2_get_coupon", "");
                        }
                        String getAward = SPHelper.getString("login_2_get_award", "");
                        if (!TextUtils.isEmpty(getAward)) {
                            common.setSkip("link", getAward, 0);
                            SPHelper.save("login_2_get_award", "");
                        }
                    }
                } else {
                    UserConfig.cleanMemberInfo(context);
                }
                ReportManager.getInstance().refreshCommonInfo();
                // orderType 1 makes requestInitAuth stamp userLoginAfterLoginStartTime for the
                // request below.
                PayLogManager.getInstance().getPayLogRecord().orderType = 1;
                AppCommon.this.initAuth(true);


            } else if ("exitProgress".equalsIgnoreCase(action)) {
                PayLogManager.getInstance().getPayLogRecord().exitTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
                LogUtils.d(TAG, "Broadcast==>：exitProgress " + android.os.Process.myPid());
                try {
                    ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                    LogUtils.d(TAG, "Trying to kill app " + getPackageName());
                    mActivityManager.killBackgroundProcesses(getPackageName());
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                } catch (Exception e) {
                    LogUtils.e("exit error:", e);
                }
            } else if (INTENT_FILTER_DESTORY_AND_AUTH.equalsIgnoreCase(action)) {
                //已是会员且为VIP时不再授权
                if (UserConfig.isVipAndMember()) return;
                // orderType 3 matches neither stamp in requestInitAuth. initAuthAfterPageExit is
                // non-forced, so the 3000 ms throttle can still drop it.
                PayLogManager.getInstance().getPayLogRecord().orderType = 3;
                AppCommon.this.initAuthAfterPageExit();
            }
        }
    }
}
