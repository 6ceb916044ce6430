/*
 * Shows a payment QR code for an order passed as JSON in the launching intent, reports payment
 * start and end to BesReportHelper, and polls a server for the order's status. onCreate parses the
 * order, draws the QR code and price, and schedules a status request every five seconds on a
 * static single-thread executor. A status of "1" sets isPaySuccess, reports success, sends the pay
 * broadcast, and finishes this activity and any open WebviewActivity. onDestroy reports failure
 * unless isPaySuccess was set, then shuts the executor down.
 */
package com.brivetor.liyuanhang_ott.act;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.helper.BesReportHelper;
import com.brivetor.lib_member.act.WebviewActivity;
import com.brivetor.liyuanhang_ott.R;
import com.brivetor.liyuanhang_ott.bean.BesTvNewOrder;
import com.brivetor.liyuanhang_ott.bean.req.OrderId;
import com.brivetor.liyuanhang_ott.bean.resp.PayOrderStatus;
import com.brivetor.liyuanhang_ott.payinterface.IPay;
import com.brivetor.utils.QRCodeUtils;
import com.brivetor.utils.ToastUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class BesTvPayActivity extends BaseActivity implements IPay {

    private BesTvNewOrder besTvOrder;
    /**
     * Static, so all instances share it; onCreate creates it only when it is null, and onDestroy
     * shuts it down and sets it to null.
     */
    private static ScheduledExecutorService mExecutor;
    /**
     * Set by the status callback on success; onDestroy reads it so that the end is reported as
     * "pay_failed" only when no success was seen.
     */
    private boolean isPaySuccess = false;

    @Override
    public void createQrCode() {
        // besTvOrder must already be parsed; an order with an empty QR URL shows an error toast
        // and finishes the activity.
        if (TextUtils.isEmpty(besTvOrder.getQrUrl())) {
            ToastUtils.showToastCenter(this, getString(R.string.pay_error), Toast.LENGTH_LONG);
            finish();
        } else {
            Bitmap qrCodeBitmap = QRCodeUtils.createQRCodeBitmap(besTvOrder.getQrUrl(), 800, 800, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
            ImageView ivQrCode = findViewById(R.id.iv_qr_code);
            ivQrCode.setImageBitmap(qrCodeBitmap);

            // The price is inserted into pay_price as given, then coloured red from index 5 up to,
            // but not including, the last character; shorter text makes setSpan throw.
            String priceFormat = String.format(getString(R.string.pay_price), besTvOrder.getPrice());
            SpannableString priceSpan = new SpannableString(priceFormat);
            priceSpan.setSpan(new ForegroundColorSpan(Color.RED), 5, priceSpan.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView tvPrice = findViewById(R.id.tv_price);
            tvPrice.setText(priceSpan);

            // The pay start is reported only after the QR code is shown, so an empty QR URL skips
            // it.
            BesReportHelper.getInstance().payStart(besTvOrder.getpName(), besTvOrder.getPrice(), besTvOrder.getDrOrderId(), besTvOrder.getpType(), besTvOrder.getPayType(),besTvOrder.getpCode());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bestv_qr);

        // Only null is checked, because onDestroy both shuts the executor down and nulls it.
        if (mExecutor == null) {
            mExecutor = Executors.newScheduledThreadPool(1);
        }

        String payOrder = getIntent().getStringExtra("pay_order");
        Log.e(TAG, "payOrder " + payOrder);
        // A missing or empty extra leaves besTvOrder null, and the polling task then sends no
        // request.
        if (payOrder != null && !payOrder.isEmpty()) {
            besTvOrder = new Gson().fromJson(payOrder, BesTvNewOrder.class);
        }

        createQrCode();
        queryPayStatus();
        // The two extra views are shown only when ConstantCommon.isFengXing() returns true.
        if (ConstantCommon.isFengXing()){
            findViewById(R.id.record_txt).setVisibility(View.VISIBLE);
            findViewById(R.id.show_pay_enter).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Reports "pay_failed" whenever the screen closes without a confirmed payment, including
        // when it is left before paying.
        if (!isPaySuccess && besTvOrder != null) {
            BesReportHelper.getInstance().payEnd(besTvOrder.getpName(), besTvOrder.getPrice(), besTvOrder.getDrOrderId(), besTvOrder.getpType(), besTvOrder.getPayType(), "pay_failed", besTvOrder.getpCode());
        }
        if (mExecutor != null) {
            mExecutor.shutdown();
            mExecutor = null;
        }
        super.onDestroy();
    }

    @Override
    public void queryPayStatus() {
        // Starts after 5 seconds and repeats every 5 seconds until onDestroy shuts the executor
        // down; each tick posts the order's DrOrderId as JSON to GET_PAY_STATUS2.
        mExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (besTvOrder != null) {
                    NetEntity.sendPostJson(RequestUrl.GET_PAY_STATUS2, new OrderId(besTvOrder.getDrOrderId()), new BeanResponseCallback<PayOrderStatus>(PayOrderStatus.class) {
                        @Override
                        public void onSuccess(PayOrderStatus payOrderStatus) {
                            Log.e(BesTvPayActivity.this.TAG, "payOrderStatus " + new Gson().toJson(payOrderStatus));
                            // Only status "1" counts as paid; any other status leaves polling
                            // running.
                            if ("1".equals(payOrderStatus.getStatus())) {
                                ToastUtils.showToastCenter(BesTvPayActivity.this, "支付成功", Toast.LENGTH_LONG);

                                // Set before finish so that onDestroy does not also report
                                // pay_failed.
                                isPaySuccess = true;
                                BesReportHelper.getInstance().payEnd(besTvOrder.getpName(), besTvOrder.getPrice(), besTvOrder.getDrOrderId(), besTvOrder.getpType(), besTvOrder.getPayType(), "pay_success", besTvOrder.getpCode());
                                AppCommon.getInstance().sendPayBroadcast(true);
                                BesTvPayActivity.this.finish();

                                // Also closes the WebviewActivity that ActivityListManager has on
                                // record, if there is one.
                                Activity webviewActivity = ActivityListManager.getInstance().getActivity(WebviewActivity.class);
                                if (webviewActivity != null) {
                                    webviewActivity.finish();
                                }
                            }
                        }
                    });
                }
            }
        }, 5000, 5000, TimeUnit.MILLISECONDS);
    }
}
