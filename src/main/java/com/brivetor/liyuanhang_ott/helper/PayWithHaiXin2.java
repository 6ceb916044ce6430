/*
 * Links HiTVGameSDK payment calls to a web payment page. Results are not returned; they are posted
 * as JavaScript calls, wrapped in WebLoadJavascriptEvent, on the default EventBus. initPay
 * registers this object on the bus and sets up the SDK. Each WebActivityLifecycleEvent then starts
 * a sign-on lookup, with login as the fallback, caches the result and queries the auto-renewal
 * state. toPay completes the order JSON with defaults and the cached token, then asks for a pay
 * URL. The three fields are shared across these paths and read later by the callbacks.
 */
package com.brivetor.liyuanhang_ott.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.hisense.hitvgame.sdk.HiTVGameSDK;
import com.hisense.hitvgame.sdk.callback.GameCallBack;
import com.hisense.hitvgame.sdk.callback.GameCommonCallBack;
import com.hisense.hitvgame.sdk.callback.GamePayCallBack;
import com.hisense.hitvgame.sdk.callback.GameQueryEntrustCallBack;
import com.hisense.hitvganme.sdk.net.entrustbean.EntrustResponse;
import com.brivetor.utils.GsonUtils;
import com.brivetor.utils.Md5Utils;
import com.brivetor.utils.ToastUtils;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.bean.WebActivityLifecycleEvent;
import com.brivetor.lib_common.bean.WebLoadJavascriptEvent;
import com.brivetor.lib_member.act.NoProcessWebviewActivity;
import com.brivetor.lib_member.delegate.IThirdPay;
import com.brivetor.liyuanhang_ott.bean.HaiXinOrder;
import com.brivetor.liyuanhang_ott.bean.HaiXinPayStatus;
import com.brivetor.liyuanhang_ott.bean.HaiXinSignonInfo;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

public class PayWithHaiXin2 implements IThirdPay {
    private static final String TAG = PayWithHaiXin2.class.getSimpleName();
    private static final String MD5_KEY = "YOUR_HISENSE_MD5_KEY";

    /**
     * Set by each toPay before any check, and used later by the callbacks for toasts, the
     * broadcast and finishing.
     */
    private Context mContext;
    /**
     * Read again inside the getPayUrl success callback, so that callback reports whichever order
     * the latest toPay stored.
     */
    private HaiXinOrder mHaiXinOrder;
    /**
     * Stays null until a sign-on lookup or login succeeds.
     */
    private HaiXinSignonInfo mHaiXinSignonInfo;

    @Override
    public void initPay(Application application) {
        try {
            // This registration is what lets onWebPayEvent receive events; errors from either call
            // are only printed.
            EventBus.getDefault().register(this);
            HiTVGameSDK.getInstance().init(application, "YOUR_HISENSE_APP_ID",
                    "YOUR_HISENSE_APP_KEY");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void toPay(Context context,  String payOrder) {
        mContext = context;
        Log.i(TAG,"payOrder:"+payOrder);

        if (TextUtils.isEmpty(payOrder)) {
            return;
        }

        mHaiXinOrder = GsonUtils.fromJson(payOrder, HaiXinOrder.class);

        if (null == mHaiXinOrder) {
            Log.i(TAG,"mHaiXinOrder == null");
            return;
        }

        // Each default is applied only when the order left the field empty, so values already in
        // the order are kept.
        if (TextUtils.isEmpty(mHaiXinOrder.getAppName())) {
            mHaiXinOrder.setAppName("梨园行戏曲");    //应用名称
        }

        if (TextUtils.isEmpty(mHaiXinOrder.getPackageName())) {
            mHaiXinOrder.setPackageName("com.brivetor.liyuanhang_ott");    //包名
        }

        if (TextUtils.isEmpty(mHaiXinOrder.getPaymentMD5Key())) {
            mHaiXinOrder.setPaymentMD5Key(Md5Utils.md5("com.brivetor.liyuanhang_ott" + MD5_KEY));//MD5信息，非常重要
        }

        // An order that already has a token keeps it; otherwise it takes the cached token, and the
        // token stays empty if no sign-on has succeeded yet.
        if (TextUtils.isEmpty(mHaiXinOrder.getToken()) && mHaiXinSignonInfo != null) {
            mHaiXinOrder.setToken(mHaiXinSignonInfo.getToken());
        }

        // The order is serialised again after the defaults are filled in, so the SDK gets the
        // completed JSON rather than the input string.
        getPayUrl(GsonUtils.toJson(mHaiXinOrder));
    }

    private void getPayUrl(String payOrder) {
        Log.i(TAG,"getPayUrl  "+payOrder);
        HiTVGameSDK.getInstance().getPayUrl(payOrder, new GameCommonCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                Log.i(TAG,"getPayUrl onSuccess "+result+" "+code);
                // Each value passes through jsString so quotes and line breaks stay inside the
                // single-quoted arguments; the code is turned into text first, so 200 becomes
                // '200'.
                webLoadJavascript(String.format("getPayUrlOnSuccess('%s','%s','%s','%s')",jsString(result),jsString(""+code),jsString(mHaiXinOrder.getDrProductCode()),jsString(mHaiXinOrder.getDrOrderId())));
            }

            @Override
            public void onFailure(String result, int code) {
                Log.i(TAG,"getPayUrl onFailure "+result+" "+code);
                ToastUtils.showToastCenter(mContext,result+" "+code,1);
                // Here the code is inserted with %d, so code 1 gives
                // getPayUrlOnFailure('msg','1'); the message is also shown as a toast.
                webLoadJavascript(String.format("getPayUrlOnFailure('%s','%d')",jsString(result),code));

            }
        });
    }

    /**
     * Registers an SDK pay-state listener, keyed by a status JSON built from both order ids plus
     * orderBody as subTradeNo; clean is where it is unregistered.
     */
    private void queryPayStatus(String drOrderId,String haiXinOrderId,String orderBody) {
        Log.i(TAG,"queryPayStatus  ");
        HaiXinPayStatus haiXinPayStatus = new HaiXinPayStatus(drOrderId,haiXinOrderId);
        haiXinPayStatus.setSubTradeNo(orderBody);

        String payStatusStr = GsonUtils.toJson(haiXinPayStatus);
        Log.i(TAG,"payStatusStr "+payStatusStr);

        HiTVGameSDK.getInstance().registerPayStateListener(payStatusStr, new GamePayCallBack() {
            @Override
            public void onSuccess(String result, int code) {
                Log.i(TAG,"onSuccess "+result+" "+code);
                webLoadJavascript(String.format("payStateOnSuccess('%s','%d')",jsString(result),code));

                ToastUtils.showToastCenter(mContext,"支付成功",1);

                // On success, holders of the named permission get a "payAction" broadcast with
                // data true; then the paying activity is closed if mContext is one, and the
                // tracked web payment page is closed too.
                Intent intent = new Intent("payAction");
                intent.putExtra("data",true);
                mContext.sendBroadcast(intent,"com.prisazo.permissions.PAY_BROADCAST");
                if (mContext instanceof Activity) {
                    ((Activity)mContext).finish();
                }

                Activity webviewActivity = ActivityListManager.getInstance().getActivity(NoProcessWebviewActivity.class);
                if (webviewActivity != null) {
                    webviewActivity.finish();
                }
            }

            @Override
            public void onFailure(String result, int code) {
                Log.i(TAG,"onFailure "+result+" "+code);
                webLoadJavascript(String.format("payStateOnFailure('%s','%d')",jsString(result),code));
            }

            @Override
            public void onQRScan(String result, int code) {
                Log.i(TAG,"onQRScan "+result+" "+code);

            }

            @Override
            public void onNoResulte(String result, int code) {
                Log.i(TAG,"onNoResulte "+result+" "+code);

            }
        });
    }

    private void toLogin() {
        HiTVGameSDK.getInstance().login(new GameCallBack() {
            @Override
            public void onSuccess(Bundle bundle) {
                getSignonInfoOnSuccess(bundle);
            }

            @Override
            public void onFailure(String msg, int code) {
                // A login failure only notifies the page, and no retry follows.
                Log.e(TAG,"toLogin: onFailure"+msg+"  "+msg);
                webLoadJavascript(String.format("getSignonInfoOnFailure('%s','%d')",jsString(msg),code));

            }
        });
    }

    /**
     * Caches the four bundle values, sends them to the page as JSON, then queries auto-renewal;
     * getEntrustInfo reads the sign-on info that was just set here.
     */
    private void getSignonInfoOnSuccess(Bundle bundle) {
        if (null ==  bundle) {
            Log.e(TAG,"bundle == null");
            return;
        }

        String token = bundle.getString("Token");
        String name = bundle.getString("Name");
        String customerId = bundle.getString("CustomerId");
        String subscriberId = bundle.getString("SubscriberId");

        mHaiXinSignonInfo = new HaiXinSignonInfo(token,name,customerId,subscriberId);
        String signonJson = GsonUtils.toJson(mHaiXinSignonInfo);
        Log.i(TAG,"getSignonInfo:"+signonJson);

        webLoadJavascript(String.format("getSignonInfoOnSuccess('%s')",jsString(signonJson)));
        getEntrustInfo();
    }

    /**
     * Each lifecycle event from the web page restarts the sign-on lookup, and the entrust query
     * with it.
     */
    @Subscribe
    public void onWebPayEvent(WebActivityLifecycleEvent event){
        Log.i(TAG,"onWebPayEvent");
       getSignonInfo();
    }

    private void getSignonInfo() {
        HiTVGameSDK.getInstance().getSignonInfo(new GameCallBack() {
            @Override
            public void onSuccess(Bundle bundle) {
                getSignonInfoOnSuccess(bundle);
            }

            @Override
            public void onFailure(String msg, int code) {
                Log.e(TAG,"getSignonInfo: onFailure"+msg+"  "+code);
                webLoadJavascript(String.format("getSignonInfoOnFailure('%s','%d')",jsString(msg),code));
                // The page learns of the failure before the login starts, so it can get a failure
                // call followed by a later success call.
                toLogin();
            }
        });
    }

    private void getEntrustInfo() {
        /** **********************查询用户自动续费状态start*********************************************/
        HashMap<String, String> entrustParmas = new HashMap<>();
        // Product and package values are fixed; only the access token comes from the cached
        // sign-on.
        entrustParmas.put("productNo", "lyh"); //产品编码
        entrustParmas.put("accessToken", mHaiXinSignonInfo.getToken());   //token
        entrustParmas.put("packageName", "com.brivetor.liyuanhang_ott"); //应用包名
        entrustParmas.put("productCode", "T1014"); //海信产品编码
        entrustParmas.put("relationFlag", "0");
        HiTVGameSDK.getInstance().getEntrustInfo(entrustParmas, new GameQueryEntrustCallBack() {
            @Override
            public void onSuccess(EntrustResponse entrustResponse) {
                String resultInfo = GsonUtils.toJson(entrustResponse);
                Log.i(TAG,"getEntrustInfo onSuccess "+resultInfo);
                webLoadJavascript(String.format("getEntrustInfoOnSuccess('%s','%s')",jsString(resultInfo),jsString(mHaiXinSignonInfo.getCustomerId())));
            }

            @Override
            public void onFailure(String msg) {
                Log.e(TAG,"getEntrustInfo onFailure "+msg);
                webLoadJavascript(String.format("getEntrustInfoOnFailure('%s')",jsString(msg)));
                ToastUtils.showToastShort(mContext,"查询自动续费状态失败");
            }
        });

        /** **********************查询用户自动续费状态end*********************************************/
    }

    private static String jsString(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (ch < 0x20 || ch == '\u2028' || ch == '\u2029' || ch == '<' || ch == '>') {
                        sb.append(String.format("\\u%04X", (int) ch));
                    } else {
                        sb.append(ch);
                    }
            }
        }
        return sb.toString();
    }

    private void  webLoadJavascript(String script) {
        Log.e(TAG,"webLoadJavascript "+script);
        // This only posts the script; running it is left to whatever subscribes to
        // WebLoadJavascriptEvent.
        EventBus.getDefault().post(new WebLoadJavascriptEvent(script));
    }

    @Override
    public void onResult(Activity activity, Integer requestCode, Integer resultCode, Intent data) {

    }

    @Override
    public void clean(Context context) {
        // Removes the pay-state listener that queryPayStatus registers.
        HiTVGameSDK.getInstance().unregisterPayStateListener();
    }
}
