/*
 * Shows an order's price together with two payment QR codes, one built from its Alipay URL and one
 * from its WeChat URL, then polls the server every five seconds for the payment status. onCreate
 * creates this instance's scheduler, binds the views and parses the "pay_order" extra into
 * jianGuoOrder. It then calls createQrCode and queryPayStatus in that order. When the server
 * reports status "1", the activity broadcasts "payAction", closes itself and closes any open
 * NoProcessWebviewActivity. onDestroy shuts the scheduler down.
 */
package com.brivetor.liyuanhang_ott.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.lib_member.act.NoProcessWebviewActivity;
import com.brivetor.liyuanhang_ott.R;
import com.brivetor.liyuanhang_ott.bean.JianGuoOrder;
import com.brivetor.liyuanhang_ott.bean.req.OrderId;
import com.brivetor.liyuanhang_ott.bean.resp.PayOrderStatus;
import com.brivetor.liyuanhang_ott.payinterface.IPay;
import com.brivetor.utils.QRCodeUtils;
import com.brivetor.utils.ToastUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class JianGuoPayActivity extends BaseActivity implements IPay {

    private ImageView mIvQrCodeWechat;
    private JianGuoOrder jianGuoOrder;
    private TextView mTvPrice;
    private ImageView mIvQrCodeAli;
    /**
     * An instance field, so each activity polls on its own scheduler.
     */
    private ScheduledExecutorService mExecutor;

    private void initView() {
        mTvPrice = findViewById(R.id.tv_price);
        mIvQrCodeAli = findViewById(R.id.iv_qr_code_ali);
        mIvQrCodeWechat = findViewById(R.id.iv_qr_code_wechat);
    }

    @Override
    public void createQrCode() {
        // With a null order, nothing is drawn and the activity stays open.
        if (jianGuoOrder != null) {
            // Each URL is encoded as an 800 by 800 black-on-white bitmap.
            Bitmap aliPay = QRCodeUtils.createQRCodeBitmap(jianGuoOrder.getAliPayUrl(), 800, 800, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
            mIvQrCodeAli.setImageBitmap(aliPay);
            Bitmap wxPay = QRCodeUtils.createQRCodeBitmap(jianGuoOrder.getWxPayUr(), 800, 800, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
            mIvQrCodeWechat.setImageBitmap(wxPay);
            // The price is divided by 100.0; for example, 2500 is shown as "25.0", with the span
            // colouring from index 5 up to the last character.
            String price = String.format(getString(R.string.pay_price), jianGuoOrder.getPrice() / 100.0 + "");
            SpannableString spannableString = new SpannableString(price);
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), 5, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvPrice.setText(spannableString);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_jianguo);
        // Created before queryPayStatus, which schedules on it directly.
        if (mExecutor == null || mExecutor.isShutdown() || mExecutor.isTerminated()) {
            mExecutor = Executors.newScheduledThreadPool(1);
        }
        initView();
        String payOrder = getIntent().getStringExtra("pay_order");
        Log.e(TAG, "payOrder " + payOrder);
        // Gson returns null for a null string, so a missing extra leaves jianGuoOrder null.
        jianGuoOrder = new Gson().fromJson(payOrder, JianGuoOrder.class);
        createQrCode();
        queryPayStatus();
    }

    @Override
    protected void onDestroy() {
        if (mExecutor != null) {
            mExecutor.shutdown();
            mExecutor = null;
        }
        super.onDestroy();
    }

    @Override
    public void queryPayStatus() {
        // Polls first after 5 seconds and then every 5 seconds, using the order's drOrder as the
        // order id.
        mExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // An empty drOrder skips this tick's request without cancelling the schedule.
                if (!TextUtils.isEmpty(jianGuoOrder.getDrOrder()))
                    NetEntity.sendPostJson(RequestUrl.GET_PAY_STATUS, new OrderId(jianGuoOrder.getDrOrder()), new BeanResponseCallback<PayOrderStatus>(PayOrderStatus.class) {
                        @Override
                        public void onSuccess(PayOrderStatus payOrderStatus) {
                            Log.e(TAG, "payOrderStatus" + new Gson().toJson(payOrderStatus));
                            // Only status "1" triggers the success path; other results wait for
                            // the next tick.
                            if (payOrderStatus != null && "1".equals(payOrderStatus.getStatus())) {
                                ToastUtils.showToastCenter(JianGuoPayActivity.this, "支付成功", Toast.LENGTH_LONG);
                                Intent intent = new Intent("payAction");
                                intent.putExtra("data", true);
                                sendBroadcast(intent, PayConfig.BROADCAST_PERMISSION_DISC);
                                // The activity finishes before the web view activity is looked up
                                // and closed.
                                finish();
                                Activity tvWebViewActivity = ActivityListManager.getInstance().getActivity(NoProcessWebviewActivity.class);
                                if (tvWebViewActivity != null) {
                                    tvWebViewActivity.finish();
                                }
                            }
                        }
                    });
            }
        }, 5000, 5000, TimeUnit.MILLISECONDS);
    }
}
