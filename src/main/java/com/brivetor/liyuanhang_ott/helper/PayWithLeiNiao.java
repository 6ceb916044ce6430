/*
 * Pays through a remote user-centre service bound by action and package. initPay binds the
 * service. onServiceConnected stores the service interface, registers a MyListener under appid and
 * links a death recipient. toPay converts the order JSON into trade info and sends it; results
 * return through MyListener, whose onPaySuccess broadcasts payAction and finishes the paying
 * activity. Disconnects and binder death trigger rebinding, unbindService tears the binding down,
 * and toPay only shows a binding-failure toast until the service has connected.
 */
package com.brivetor.liyuanhang_ott.helper;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.widget.Toast;

import com.brivetor.b.g;
import com.brivetor.b.h;
import com.brivetor.lib_common.b.a_2;
import com.brivetor.lib_common.utils.aa;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.lib_member.delegate.IThirdPay;
import com.tcl.a.a.b;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class PayWithLeiNiao implements IThirdPay {

    /**
     * Message code that mHandler handles by showing content as a toast.
     */
    private static final int SHOW_TOAST = 11;
    private static String TAG = "PayWithLeiNiao";

    Application app;

    /**
     * Sent with the listener registration, with every pay request and with the listener removal.
     */
    private String appid = "718";
    private String userinfo;

    /**
     * 支付服务回调
     */
    b mIServiceCallback;

    /**
     * The same connection is shared by initPay, the retry runnable, binderDied and unbindService,
     * so every rebind reuses the same callbacks.
     */
    ServiceConnection usercenterConnection;

    /**
     * Set on each toPay call and used for the success broadcast, finishing the activity and the
     * toast text context.
     */
    private Context context;
    /**
     * Held weakly, so toasts are skipped once the paying activity has been collected.
     */
    private WeakReference<Activity> activity;
    private String content;

    /**
     * Service callbacks can arrive on a binder thread, so the toast is posted through
     * runOnUiThread; nothing is shown if the activity is gone.
     */
    public void showToast(final String message) {

        Activity activity = this.activity.get();

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Sends true under data only to receivers holding the pay permission, then finishes the
     * activity passed to the last toPay.
     */
    private void onPaySuccessAnClose() {

        g.b(TAG, " onPaySuccess: ");
        Intent i = new Intent("payAction");
        i.putExtra("data", true);
        context.sendBroadcast(i, PayConfig.BROADCAST_PERMISSION_DISC);

        //支付成功后弹出的界面关闭
        ((Activity) context).finish();

    }

    /**
     * Receives the service callbacks once onServiceConnected registers it. Only onPaySuccess
     * changes state; every other callback just logs or does nothing.
     */
    public class MyListener extends com.tcl.a.a.a_2.a_3 {

        @Override
        public void onLoginSuccess() {
            g.a(TAG, "onLoginSuccess...");
        }

        @Override
        public void onLoginFail() {
            g.a(TAG, "onLoginFail...");
        }

        @Override
        public void onLogoutSuccess() {
            g.a(TAG, "onLogoutSuccess...");
        }

        @Override
        public void onLogoutFail() {
            g.a(TAG, "onLogoutFail...");
        }

        @Override
        public void onPaySuccess(String outTradeNo, String orderInfo) {
            g.a(TAG, "onPaySuccess, payType = " + outTradeNo + ", tradeNo = " + orderInfo + ", thread id =" + Thread.currentThread().getId());
            onPaySuccessAnClose();
        }

        @Override
        public void onPayFail(String errCode, String outTraceNo, String orderInfo) {
            // A failed payment is only logged, so the paying activity stays open.
            g.a(TAG, "onPayFail payType = " + outTraceNo + ", tradeNo = " + orderInfo + ", reason = " + errCode);
        }

        @Override
        public void onAutoLoginSuccess(String nickname) {
        }

        @Override
        public void onAutoLoginFail() {
        }

        @Override
        public void onGetAddressSuccess(String address) {
        }

        @Override
        public void onGetAddressFail(String error) {
        }

        @Override
        public void onEditAddressFinish() {
        }

        @Override
        public void userDetail(String userInfo) {
            g.a(TAG, "userDetail info:" + userInfo);
        }

        @Override
        public void isUserLogin(boolean login) {
            g.a(TAG, "isUserLogin isLogin:" + login);
        }

        @Override
        public void onMemberExpires(String address) {
        }

        @Override
        public void onPayQRCodeSuccess(String qrCodeUrl, String quitTime, String ttl) {
        }

        @Override
        public void onPayQRCodeFail(String errCode, String qrCodeUrl, String quitTime) {
        }
    }

    MyListener myListener;

    /**
     * Rebinds after a disconnect while no service is set, the application is known and fewer than
     * three attempts have failed. Each time bindService returns false, the runnable reposts itself
     * after 2 s. Failures take mTryCount from 0 to 1 and then 2, reposting each time; the third
     * failure sets it to 3 without a repost. The count lives in this runnable and is never reset,
     * so it spans all disconnects of this instance.
     */
    Runnable checkServiceAliveRunnable = new Runnable() {

        private static final int MAX_COUNT = 3;
        private long mTryTime = 2 * 1000;
        private int mTryCount = 0;

        @Override
        public void run() {
            g.a(TAG, " checkServiceAliveRunnable, mTryCount = " + mTryCount);
            try {
                if (mIServiceCallback == null && app != null && mTryCount < MAX_COUNT) {
                    Intent intent = new Intent();
                    intent.setAction("com.tcl.usercenter.UserCenterService");
                    intent.setPackage("com.tcl.usercenter");
                    boolean isConnection = app.bindService(intent, usercenterConnection, Context.BIND_AUTO_CREATE);
                    g.a(TAG, " checkServiceAliveRunnable, isConnection = " + isConnection);
                    if (!isConnection) {
                        mTryCount++;
                        if (mTryCount < MAX_COUNT) {
                            mHandler.postDelayed(checkServiceAliveRunnable, mTryTime);
                        }
                    }
                } else {
                    // This clears every pending retry and message on the handler, including
                    // SHOW_TOAST.
                    mHandler.removeCallbacksAndMessages(null);
                    Toast.makeText(app, "计费后台服务绑定失败!", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * When the service process dies, this drops the link and binds again with the same connection;
     * onServiceConnected then registers the listener and links this recipient anew.
     */
    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            g.a(TAG, "enter Service binderDied ");
            if (mIServiceCallback != null) {
                mIServiceCallback.asBinder().unlinkToDeath(mDeathRecipient, 0);
                Intent intent = new Intent();
                intent.setAction("com.tcl.usercenter.UserCenterService");
                intent.setPackage("com.tcl.usercenter");
                app.bindService(intent, usercenterConnection, Context.BIND_AUTO_CREATE);
            }
        }
    };

    /**
     * The handler has no Looper argument, so it runs on the looper of the thread that constructs
     * this object.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            g.b(TAG, "handleMessage msg = " + msg);
            switch (msg.what) {
                case SHOW_TOAST:

                    showToast(content);

                    break;
            }
        }
    };

    @Override
    public void initPay(Application application) {
        this.app = application;

        // The connection is created here, so initPay must run before toPay, the retry runnable or
        // unbindService use it.
        usercenterConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing the interface makes toPay report a binding failure until a retry
                // reconnects; the first retry runs after 1 s.
                mIServiceCallback = null;
                mHandler.postDelayed(checkServiceAliveRunnable, 1000);
                g.a(TAG, "onServiceDisconnected");
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                g.a(TAG, "onServiceConnected");
                //得到iservice对象
                mIServiceCallback = b.a_2.a(service);
                if (mIServiceCallback != null) {

                    // Listener registration and death linking are tried separately, so a failure
                    // in one does not skip the other.
                    try {
                        //给iservice设置监听,用于接受回调信息
                        myListener = new MyListener();
                        mIServiceCallback.a(myListener, appid);
                        g.a(TAG, "onServiceConnected -> addListener");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {//给iservice设置死亡代理.当服务死掉就去重新绑定
                        service.linkToDeath(mDeathRecipient, 0);
                        g.a(TAG, mIServiceCallback.toString());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        Intent intent = new Intent();
        intent.setAction("com.tcl.usercenter.UserCenterService");
        intent.setPackage("com.tcl.usercenter");
        // The bind goes through the application rather than an activity; its callbacks fill
        // mIServiceCallback asynchronously.
        application.bindService(intent, usercenterConnection, Context.BIND_AUTO_CREATE);

    }

    @Override
    public void toPay(Context context, String payOrder) {

        // The context must be an Activity. It is kept strongly for the broadcast and finish, and
        // weakly for toasts.
        this.context = context;
        this.activity = new WeakReference<Activity>((Activity) context);

        g.a(TAG, "userPay, payOrder = " + payOrder);
        g.a(TAG, "getCurrentId = " + aa.c());
        g.a(TAG, "getCurrentId MD5= " + h.b(aa.c()));
        if (mIServiceCallback != null && payOrder != null) {
            try {
                // Missing keys or a non-integer totalAmount make getString or getInt throw a
                // JSONException, which ends in the parameter-error toast below.
                JSONObject p = new JSONObject(payOrder);
                JSONObject orderInfo = new JSONObject();

                // Order keys are renamed from camel case to the snake case of the trade info; for
                // example, outTradeNo becomes out_trade_no.
                orderInfo.put("app_pkgname", p.getString("appPkgName"));
                orderInfo.put("out_trade_no", p.getString("outTradeNo"));
                orderInfo.put("order_time", p.getString("orderTime"));
                orderInfo.put("product_name", p.getString("productName"));
                // huan_id is added only when this check passes, and it holds the same derived
                // value logged above.
                if (a_2.g()) {
                    orderInfo.put("huan_id", h.b(aa.c()));
                }
                orderInfo.put("product_id", p.getString("productId"));
                orderInfo.put("product_desc", p.getString("productDesc"));
                orderInfo.put("total_amount", p.getInt("totalAmount"));
                orderInfo.put("notify_url", p.getString("notifyUrl"));
                orderInfo.put("merchant_code", p.getString("merchantCode"));
                JSONObject biInfo = new JSONObject();
                biInfo.put("bi_product_type", "梨园行");
                biInfo.put("bi_product_id", p.getString("productId"));
                biInfo.put("bi_product_name", p.getString("productName"));
                biInfo.put("bi_product_ext1", "");
                biInfo.put("bi_product_ext2", "");

                // bi_info is stored as a JSON string, not a nested object, so it appears escaped
                // inside the trade info.
                orderInfo.put("bi_info", biInfo.toString());

                String tradeinfo = orderInfo.toString();
                g.a(TAG, "tradeinfo  " + tradeinfo);
                // The order id is saved before the request is sent, so it is recorded even if the
                // call then fails.
                com.brivetor.prisazo.lib_sp_provider.b.a("PrisazoOrderId", p.getString("outTradeNo"));
                mIServiceCallback.a(appid, tradeinfo, userinfo, "userPay");

            } catch (Exception e) {
                e.printStackTrace();

                String message = e.getMessage();
                Throwable cause = e.getCause();
                String causeMessage = cause != null ? cause.getMessage() : null;
                // A dead remote service is recognised only by the text of the exception or its
                // cause; any other failure is reported as a parameter error.
                if ((message != null && message.contains("DeadObjectException"))
                        || (causeMessage != null && causeMessage.contains("DeadObjectException"))) {
                    showToast("计费后台服务异常!");
                } else {
                    showToast("后台支付参数异常!");
                }
            }
        } else {
            // A missing service and a missing order each get their own message.
            if (mIServiceCallback == null) {
                showToast("计费后台服务绑定失败!");
            } else if (payOrder == null) {
                showToast("后台支付参数为空!");
            } else {
                showToast("网络支付异常!");
            }
        }

    }

    @Override
    public void onResult(Activity activity, Integer requestCode, Integer resultCode, Intent data) {

    }

    @Override
    public void clean(Context context) {

    }

    /**
     * Removes all handler work and nulls the handler. It then unlinks the death recipient before
     * unbinding, so binderDied cannot rebind. It also removes the listener under appid and unbinds
     * through the context from the last toPay.
     */
    public void unbindService() {
        try {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }

            if (mIServiceCallback != null) {
                mIServiceCallback.asBinder().unlinkToDeath(mDeathRecipient, 0);
                mIServiceCallback.b(myListener, appid);
                context.unbindService(usercenterConnection);
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
