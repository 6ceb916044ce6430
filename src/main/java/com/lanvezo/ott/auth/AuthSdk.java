/*
 * Static entry point that gates authentication, login, payment and log calls on shared static
 * flags. init stores the application context, strips punctuation from the device id, runs the app
 * check, configures the log SDK with report parameters and sets isInit. initSyncLogin then starts
 * a login whose callback sets isInitSuccess and the client id. authUser and authVod need both
 * flags, while authDevice, login, syncLogin and the payment calls need only isInit. A refused call
 * shows a toast, logs an error or answers the callback with a failure result, and errorResult
 * keeps the latest failure for deviceReport.
 */
package com.lanvezo.ott.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanvezo.ott.auth.callback.BesTVAuthCallBack;
import com.lanvezo.ott.auth.callback.LoginCallBack;
import com.lanvezo.ott.auth.config.AuthConfig;
import com.lanvezo.ott.auth.config.Channel;
import com.lanvezo.ott.auth.global.GlobalContext;
import com.lanvezo.ott.authen.env.OttContext;
import com.lanvezo.ott.beans.AuthUser;
import com.lanvezo.ott.beans.BesTVResult;
import com.lanvezo.ott.blog.BlogSdkUtils;
import com.lanvezo.ott.config.info.InfoUtils;
import com.lanvezo.ott.utils.ConfigUtils;
import com.lanvezo.ott.utils.LogUtils;

import com.lanvezo.ott.auth.store.ClientIdStore;

/**
 * 鉴权sdk的入口
 * 调用流程：
 * init
 * initSyncLogin
 * login
 * authUser/authDevice/authVod
 */
public class AuthSdk {
    /**
     * Host selectors for initSyncLogin: the backup value switches AuthConfig to the backup base
     * URL for that one login only.
     */
    public static final int TYPE_HOSTNAME_NORMAL = 0;
    public static final int TYPE_HOSTNAME_BACKUP = 1;
    /**
     * Application context stored by init; it is null until init has run, and the app checks in the
     * entry methods read it.
     */
    public static Context appContext;
    /**
     * Private preferences file named by providerHolder, opened by init.
     */
    public static SharedPreferences sp;
    /**
     * Serves both as the preferences file name and as the log tag for errors.
     */
    public static String providerHolder = "com.lanvezo.ott.demo";
    public static boolean isRun;
    /**
     * Set true only at the end of a full init; an early return for a null context or a failed app
     * check leaves it false.
     */
    public static boolean isInit;
    /**
     * Set by the initSyncLogin callback, and true only when the result code is 0 and a client id
     * is present; authUser and authVod refuse to run while it is false.
     */
    public static boolean isInitSuccess;
    /**
     * Recreated by each init call and replaced by a failed login result; initSyncLogin fills it on
     * its early exits and deviceReport returns it when initialisation failed.
     */
    public static BesTVResult errorResult;

    public static boolean useBesTVEnv = true;

    public static String AppPackageName = "com.lanvezo.ott.framework";

    public static String deviceId;

    /*
    用户状态的事件。
     */
    public static void appEnd(int endType) {
        LogUtils.error("AuthSdk", "sss appEnd level=" + endType);
        // Forwards the end type to the log SDK only after init has completed; before that the call
        // is only logged.
        if (isInit) {
            BlogSdkUtils.onUIHidden(endType);
        }
    }

    /**
     * 执行设备鉴权。
     */
    public static void authDevice(int vodType, BesTVAuthCallBack callBack) {
        // Unlike authUser and authVod, device auth does not wait for isInitSuccess; it needs only
        // the app check and a completed init.
        if (ConfigUtils.isRightApp(appContext)) {
            if (isInit) {
                AuthenManager.getInstance().authDevice(vodType, callBack);
            } else {
                Toast.makeText(GlobalContext.context, "请先初始化sdk", Toast.LENGTH_SHORT).show();
            }
        } else {
            LogUtils.error(providerHolder, "包名错误");
        }
    }

    /**
     * 执行用户鉴权。
     */
    public static void authUser(AuthUser user, int vodType, BesTVAuthCallBack callBack) {
        // A failed or pending login answers the callback at once with a result that carries only a
        // message and no explicitly set result code.
        if (isInitSuccess) {
            if (ConfigUtils.isRightApp(appContext)) {
                if (isInit) {
                    AuthenManager.getInstance().authUser(user, vodType, callBack);
                } else {
                    Toast.makeText(GlobalContext.context, "请先初始化sdk", Toast.LENGTH_SHORT).show();
                }
            } else {
                LogUtils.error(providerHolder, "包名错误");
            }
        } else {
            BesTVResult besTVResult = new BesTVResult();
            besTVResult.setResultMsg("设备报备失败");
            callBack.onResult(besTVResult);
        }
    }

    /**
     * 初始化，其余报备参数使用默认值。
     */
    public static void init(Context context, boolean isDebug, String deviceID) {
        // Delegates with fixed default report values and no public key, so no sync login starts.
        init(context, isDebug, null, "imei", "channel", "market", "marketChild");
    }

    /**
     * 初始化，publicKey不为空时发起同步登录，其余报备参数使用默认值。
     */
    public static void init(Context context, boolean isDebug, String deviceID, String publicKey) {
        // Same defaults, but a non-empty publicKey makes the full init start initSyncLogin.
        init(context, isDebug, null, "imei", "channel", "market", "marketChild", publicKey);
    }

    public static void initLogSwitch(Context context) {
        // Reads both log flags from their own preferences file on each call; with nothing stored,
        // logging is on and console printing is off.
        SharedPreferences preferences = context.getSharedPreferences("LOG_SWITCH_PREFER", Context.MODE_PRIVATE);
        boolean logSwitch = preferences.getBoolean("LOG_SWITCH", true);
        boolean printToConsole = preferences.getBoolean("DEBUG_LOG_SWITCH", false);
        LogUtils.setLogSwitch(logSwitch, printToConsole);
    }

    /**
     * 基于业务初始化。
     * 主要包括以下几步：
     * 1.日志初始化
     * 2.初始化报备信息
     *
     * @param context，
     * @param isDebug，        是否允许印出日志
     * @param deviceID，       设备id
     * @param channelCode，    报备参数imei
     * @param platformCode，   报备参数oem_sn_prefix
     * @param platformOid，    报备参数platform_type
     * @param platformGroupId, 报备参数platform_child_type
     */

    public static void init(Context context, boolean isDebug, String deviceID, String channelCode, String platformCode, String platformOid, String platformGroupId) {
        // With a null publicKey init never starts the sync login, so callers call initSyncLogin
        // themselves, as the class comment's call order shows.
        init(context, isDebug, deviceID, channelCode, platformCode, platformOid, platformGroupId, null);
    }

    public static void init(Context context, boolean isDebug, String deviceID, String channelCode, String platformCode, String platformOid, String platformGroupId, String publicKey) {
        // Replaced on every call before any check, so once init has been called the failure paths
        // of initSyncLogin always have an object to fill.
        errorResult = new BesTVResult();
        if (context == null) {
            LogUtils.error(providerHolder, "context is null");
            errorResult.setResultCode(-1);
            errorResult.setResultMsg("context为null");
            return;
        }
        // The application context is stored instead of the caller's, so the static fields do not
        // hold on to a caller's Activity.
        Context applicationContext = context.getApplicationContext();
        appContext = applicationContext;
        GlobalContext.context = applicationContext;
        sp = context.getSharedPreferences(providerHolder, Context.MODE_PRIVATE);
        LogUtils.debug("sss", "sss init sp mac =" + deviceID);
        // \p{Punct} removes ASCII punctuation, so an id such as AA:BB:CC:DD:EE:FF is stored as
        // AABBCCDDEEFF; a null or empty id stores nothing.
        if (!TextUtils.isEmpty(deviceID)) {
            LogUtils.debug("sss", "sss mac =" + deviceID);
            LogUtils.debug("sss", "sss device_id =" + deviceID.replaceAll("\\p{Punct}", ""));
            InfoUtils.putString("device_id", deviceID.replaceAll("\\p{Punct}", ""));
        }
        // The device id is stored before this check, but a failed check returns with isInit still
        // false, so the calls gated on it stay blocked.
        if (!ConfigUtils.isRightApp(applicationContext)) {
            LogUtils.debug(providerHolder, "app name is wrong");
            return;
        }
        //初始化日志开关
        initLogSwitch(applicationContext);

        // Non-debug builds drop to the default log priority; debug builds keep whatever priority
        // LogUtils already has.
        if (!isDebug) {
            LogUtils.setPriority(LogUtils.Priority.DEFAULT);
        }
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        BlogSdkUtils.init(context, Channel.getChannelID(), Channel.getChannelID(), isDebug);
        // Each argument is sent under a different key than its Java name: channelCode as imei,
        // platformCode as oem_sn_prefix, platformOid as platform_type and platformGroupId as
        // platform_child_type.
        BlogSdkUtils.addSendParam("imei", channelCode);
        BlogSdkUtils.addSendParam("oem_sn_prefix", platformCode);
        BlogSdkUtils.addSendParam("platform_type", platformOid);
        BlogSdkUtils.addSendParam("platform_child_type", platformGroupId);
        BlogSdkUtils.addSendParam("androidID", android_id);
        // Only a non-empty publicKey starts a sync login here, and the empty callback discards
        // whatever result it reports.
        if (!TextUtils.isEmpty(publicKey)) {
            initSyncLogin(new BesTVAuthCallBack() {
                @Override
                public void onResult(BesTVResult besTVResult) {

                }
            });
        }

        isInit = true;
    }

    /**
     * 初始化。
     */
    public static void initSyncLogin(BesTVAuthCallBack callBack) {
        // Uses the normal host; pass TYPE_HOSTNAME_BACKUP to the two-argument form to log in
        // against the backup host.
        initSyncLogin(
                TYPE_HOSTNAME_NORMAL,
                callBack);
    }

    /**
     * 判断网络是否可用
     *
     * @param context Context
     * @return true: 可用; false：不可用
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context or no active network both give false; otherwise isAvailable on the active
        // network decides.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    public static void initSyncLogin(int type, final BesTVAuthCallBack callBack) {
        // errorResult must already exist here, so init must have been called first; the failure is
        // written into that shared object and handed to the callback.
        if (!ConfigUtils.isRightApp(appContext)) {
            LogUtils.error(providerHolder, "包名错误");
            errorResult.setResultCode(-1);
            errorResult.setRetCode(-1);
            errorResult.setResultMsg("包名错误");
            callBack.onResult(errorResult);
            return;
        }


        // Reads GlobalContext.context, which init set to the application context; with no network
        // the callback gets result code and ret code -1.
        if (!isNetworkConnected(GlobalContext.context)) {
            LogUtils.error(providerHolder, "网络连接错误");
            errorResult.setResultCode(-1);
            errorResult.setRetCode(-1);
            errorResult.setResultMsg("网络连接错误");
            callBack.onResult(errorResult);
            return;
        }
        // Only TYPE_HOSTNAME_BACKUP selects the backup base URL; any other int, not just 0,
        // selects the normal one.
        AuthConfig.setBaseUrl(type == TYPE_HOSTNAME_BACKUP);
        if (isInit) {
            BlogSdkUtils.appStart();

            // Starts a non-forced login with a time value of 10000; the nested callback records
            // its outcome in the shared flags.
            AuthenManager.getInstance().initSyncLogin(false, 10000, new BesTVAuthCallBack() {
                @Override
                public void onResult(BesTVResult besTVResult) {
                    LogUtils.debug("sss", "initSyncLogin besTVResult=" + besTVResult);

                    LogUtils.debug("sss", "initSyncLogin besTVResult=" + besTVResult.getResultCode());
                    LogUtils.debug("sss", "initSyncLogin besTVResult=" + besTVResult.getClientID());

                    //设备报备
                    BlogSdkUtils.deviceReport();
                    // Success needs both a zero result code and a non-null client id; for example,
                    // code 0 with no client id still counts as failure and becomes errorResult.
                    if (besTVResult.getResultCode() == 0 && besTVResult.getClientID() != null) {
                        isInitSuccess = true;
                        // The client id is kept in ClientIdStore and added to the log report
                        // parameters.
                        ClientIdStore.clientID = besTVResult.getClientID();
                        BlogSdkUtils.addSendParam("client_id", besTVResult.getClientID());
                    } else {
                        isInitSuccess = false;
                        errorResult = besTVResult;
                    }
                    callBack.onResult(besTVResult);

                    // Resets to the normal base URL once the result arrives, so a backup choice
                    // made above lasts only for this login.
                    AuthConfig.setBaseUrl(false);

                }
            });


            // Sent right after starting the login, separately from the report made in the
            // callback.
            BlogSdkUtils.deviceReport();
        } else {
            Toast.makeText(GlobalContext.context, "请先初始化sdk", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 获取mac地址。
     */
    public static String getMac() {
        return OttContext.getInstance().getMac();
    }

    /**
     * 同步登录。
     */
    public static BesTVResult syncLogin() {
        BesTVResult besTVResult = syncLogin(false, 10000);
        return besTVResult;
    }

    /**
     * 同步登录
     */
    public static BesTVResult syncLogin(boolean isForce, int time) {
        // Returns null both for a failed app check and before init, so callers must check for
        // null; only the failed check is logged.
        if (ConfigUtils.isRightApp(appContext)) {
            if (isInit) {
                BesTVResult besTVResult = AuthenManager.getInstance().syncLogin(isForce, time);
                return besTVResult;
            } else {
                return null;
            }

        } else {
            LogUtils.error(providerHolder, "包名错误");
            return null;
        }


    }

    /**
     * 登录。
     */
    public static void login(boolean isForce, int time, LoginCallBack callBack) {
        // The outcome goes to LoginCallBack, which is not called at all when the app check fails
        // or init has not run.
        if (ConfigUtils.isRightApp(appContext)) {
            if (isInit) {
                AuthenManager.getInstance().login(isForce, time, callBack);
            } else {
                Toast.makeText(GlobalContext.context, "请先初始化sdk", Toast.LENGTH_SHORT).show();
            }

        } else {
            LogUtils.error(providerHolder, "包名错误");
        }

    }

    public static void payStart(String id, String productCode, String productName, String totalPrice, String channelId, String payType, String payPoint) {
        // Payment events are dropped without notice before init, and unlike the auth calls no app
        // check is made here.
        if (isInit) {
            AuthenManager.getInstance().payStart(id, productCode, productName, totalPrice, channelId, payType, payPoint);
        }
    }

    public static void payEnd(String id, String productCode, String productName, String totalPrice, String channelId, String payType, String payPoint, String line) {
        if (isInit) {
            AuthenManager.getInstance().payEnd(id, productCode, productName, totalPrice, channelId, payType, payPoint, line);
        }
    }

    public static void logout() {
        if (isInit) {
            AuthenManager.getInstance().logout();
        }
    }

    public static boolean isInitSuccess() {
        return isInitSuccess;
    }

    /**
     * Makes no request: success yields a new result with code 0, and failure returns the shared
     * errorResult, which is null if init never ran.
     */
    public static BesTVResult deviceReport() {
        if (isInitSuccess()) {
            BesTVResult besTVResult = new BesTVResult();
            besTVResult.setResultCode(0);
            return besTVResult;
        } else {
            return errorResult;
        }
    }

    /**
     * 执行点播鉴权。
     */
    public static void authVod(String seriesCode, int seriesType, String programCode, int programType, int bitRate, BesTVAuthCallBack callBack) {
        // The log SDK device report is sent before the isInitSuccess check, so it happens even
        // when the request is refused.
        BlogSdkUtils.deviceReport();
        if (isInitSuccess) {
            if (ConfigUtils.isRightApp(appContext)) {
                if (isInit) {
                    AuthenManager.getInstance().authVod(seriesCode, seriesType, programCode, programType, bitRate, callBack);
                } else {
                    Toast.makeText(GlobalContext.context, "请先初始化sdk", Toast.LENGTH_SHORT).show();
                }
            } else {
                LogUtils.error(providerHolder, "包名错误");
            }
        } else {
            // As in authUser, a refusal answers the callback at once with only a message set.
            BesTVResult besTVResult = new BesTVResult();
            besTVResult.setResultMsg("设备报备失败");
            callBack.onResult(besTVResult);
        }


    }
}
