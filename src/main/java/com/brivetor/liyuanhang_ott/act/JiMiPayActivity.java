/*
 * Shows a payment QR code for an order passed in as JSON in the "pay_order" intent extra, then
 * polls the server until it reports the order paid. onCreate binds the views, makes sure the
 * shared scheduler exists, and parses the extra into jiMiOrder. createQrCode then decodes the
 * order's nested data JSON to get the pay URL, draws the code and shows the price. queryPayStatus
 * schedules a status request every five seconds on that scheduler, which onDestroy shuts down.
 * When the status is "1", the activity announces the payment with a "payAction" broadcast, then
 * closes itself and any open NoProcessWebviewActivity.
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
import android.view.View;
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
import com.brivetor.liyuanhang_ott.bean.JiMi;
import com.brivetor.liyuanhang_ott.bean.JiMiOrder;
import com.brivetor.liyuanhang_ott.bean.req.OrderId;
import com.brivetor.liyuanhang_ott.bean.resp.PayOrderStatus;
import com.brivetor.liyuanhang_ott.payinterface.IPay;
import com.brivetor.utils.QRCodeUtils;
import com.brivetor.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class JiMiPayActivity extends BaseActivity implements IPay {
    private static String TAG = "JiMiPayActivity";
    /**
     * Static, so one scheduler is shared by every instance of this activity. onCreate replaces it
     * only when it is null, shut down or terminated, and any instance's onDestroy shuts it down
     * and clears it.
     */
    private static ScheduledExecutorService mExecutor;
    private ImageView ivQrCode;
    private TextView tvPrice;
    private Map<String, String> payStatusMap = new HashMap<>();

    private ImageView mIvQrCode;
    private TextView mTvPrice;

    private JiMiOrder jiMiOrder;
    private ImageView mIvPayAli;
    private TextView mTvPayAli;

    /**
     * The tv_price and iv_qr_code views are each bound to two fields; createQrCode writes through
     * ivQrCode and tvPrice.
     */
    private void initView() {
        ivQrCode = findViewById(R.id.iv_qr_code);
        tvPrice = findViewById(R.id.tv_price);
        mTvPrice = findViewById(R.id.tv_price);
        mIvQrCode = findViewById(R.id.iv_qr_code);
        mIvPayAli = findViewById(R.id.iv_pay_ali);
        mTvPayAli = findViewById(R.id.tv_pay_ali);
    }

    /**
     * For a continuous monthly order (continueType "1"), hides the Alipay icon and label. It needs
     * initView to have run, and does nothing while jiMiOrder is null.
     */
    private void setPayType() {
        if (jiMiOrder != null) {
            if ("1".equals(jiMiOrder.getContinueType())) { //为连续包月订单，不显示支付宝支付
                mIvPayAli.setVisibility(View.GONE);
                mTvPayAli.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void createQrCode() {
        // With no order or an empty data string, the user sees the pay error and the activity
        // finishes.
        if (jiMiOrder == null || TextUtils.isEmpty(jiMiOrder.getData())) {
            ToastUtils.showToastCenter(this, getString(R.string.pay_error), Toast.LENGTH_LONG);
            finish();
        } else {
            // The order's data field is itself a JSON string, parsed a second time into JiMi to
            // reach the pay URL.
            JiMi jiMi = new Gson().fromJson(jiMiOrder.getData(), JiMi.class);
            // An empty pay URL returns before drawing, so neither the QR code nor the price is
            // shown.
            if (TextUtils.isEmpty(jiMi.getGmPayUrl())) {
                return;
            }
            Bitmap bitmap = QRCodeUtils.createQRCodeBitmap(jiMi.getGmPayUrl(), 800, 800, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
            ivQrCode.setImageBitmap(bitmap);
            if (jiMiOrder != null) {
                // The stored price is divided by 100.0 before formatting; for example, 1990
                // becomes "19.9".
                String price = String.format(getString(R.string.pay_price), jiMiOrder.getPrice() / 100.0 + "");
                SpannableString spannableString = new SpannableString(price);
                // Colours red the text from index 5 up to, but not including, the last character
                // of the formatted price string.
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 5, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvPrice.setText(spannableString);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        initView();

        // This must run before queryPayStatus, which schedules on mExecutor without checking it.
        if (mExecutor == null || mExecutor.isShutdown() || mExecutor.isTerminated()) {
            mExecutor = Executors.newScheduledThreadPool(1);
        }

        // The order is parsed only when the extra is non-empty; otherwise jiMiOrder stays null and
        // createQrCode takes its error path.
        String stringExtra = getIntent().getStringExtra("pay_order");
        if (!TextUtils.isEmpty(stringExtra))
            jiMiOrder = new Gson().fromJson(stringExtra, JiMiOrder.class);

        createQrCode();
        queryPayStatus();
    }

    @Override
    protected void onDestroy() {
        // Shutting down stops later runs of the polling task; a request already sent can still
        // call back.
        if (mExecutor != null) {
            mExecutor.shutdown();
            mExecutor = null;
        }
        super.onDestroy();
    }

    /**
     * The first poll runs 5 seconds after this call, then every 5 seconds on the scheduler thread
     * until the executor is shut down.
     */
    @Override
    public void queryPayStatus() {
        /**
         * 定时查询订单信息
         */
        mExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // With an empty order id, this tick sends nothing, but the schedule keeps running.
                if (!TextUtils.isEmpty(jiMiOrder.getDrOrderId()))
                    NetEntity.sendPostJson(RequestUrl.GET_PAY_STATUS, new OrderId(jiMiOrder.getDrOrderId()), new BeanResponseCallback<PayOrderStatus>(PayOrderStatus.class) {
                        @Override
                        public void onSuccess(PayOrderStatus payOrderStatus) {
                            Log.e(TAG, "payOrderStatus" + new Gson().toJson(payOrderStatus));
                            // Only status "1" counts as paid; a null response or any other status
                            // simply waits for the next poll.
                            if (payOrderStatus != null && "1".equals(payOrderStatus.getStatus())) {
                                ToastUtils.showToastCenter(JiMiPayActivity.this, "支付成功", Toast.LENGTH_LONG);
                                Intent intent = new Intent("payAction");
                                intent.putExtra("data", true);
                                // Only receivers holding PayConfig.BROADCAST_PERMISSION_DISC get
                                // the "payAction" broadcast, with data set to true.
                                sendBroadcast(intent, PayConfig.BROADCAST_PERMISSION_DISC);
                                finish();
                                // The web view activity is looked up through ActivityListManager
                                // and closed too, so the payment flow does not return to it.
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
