/*
 * Shows a payment QR code built from a URL passed in the launching intent, then polls a gateway
 * until the order is reported paid. onCreate reads the pay URL and a JSON order, draws the QR code
 * and price, and schedules queryPayResult every five seconds on a static single-thread executor.
 * Each query builds a parameter map, signs it with getSign and sends a GET request through OkHttp.
 * A "success" trade shows a toast, broadcasts the result, and finishes this activity and any open
 * NoProcessWebviewActivity. onDestroy shuts the executor down, which stops further polls.
 */
package com.brivetor.liyuanhang_ott.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.lib_member.act.NoProcessWebviewActivity;
import com.brivetor.liyuanhang_ott.R;
import com.brivetor.liyuanhang_ott.bean.BesOrder;
import com.brivetor.liyuanhang_ott.bean.BesPayStatus;
import com.brivetor.liyuanhang_ott.payinterface.IPay;
import com.brivetor.utils.Md5Utils;
import com.brivetor.utils.QRCodeUtils;
import com.brivetor.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BesPayActivity extends BaseActivity implements IPay {

    private static String TAG = BesPayActivity.class.getSimpleName();

    private ImageView ivQrCode;
    private TextView tvPrice;
    private String payUrl;
    private BesOrder besOrder;
    private static final String PAY_STATUS_HOST = "https://ottpay.lanvezo.com.cn/gateway/api?";
    private static final String PAY_KEY = "YOUR_PAY_KEY";
    /**
     * A field reused across polls; queryPayResult clears and refills it on each run, and only the
     * scheduled task calls queryPayResult.
     */
    private Map<String, String> payStatusMap = new HashMap<>();
    /**
     * Static, so every instance of this activity shares it; onCreate creates it only when it is
     * missing or shut down, and onDestroy shuts it down and sets it to null.
     */
    private static ScheduledExecutorService mExecutor;

    /**
     * 获取签名
     */
    public static String getSign(Map<String, String> map, String key) {
        // Entries are sorted by key, and each entry whose value passes the check below is joined
        // as k=v followed by &. Then &key= and the key are appended, and the uppercased MD5 of
        // that text is returned. Example: {b=2, a=1} with key K gives a=1&b=2&key=K, which is
        // hashed and then uppercased. If nothing is appended, substring gets end index -1 and
        // throws; that and any other exception make the method return null.
        try {
            List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(map.entrySet());
            // 对所有传入的参数按照字段名ASCII 码从小到大排序(字典序)
            Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                    return (o1.getKey().toString().compareTo(o2.getKey()));
                }
            });

            StringBuilder before = new StringBuilder();
            for (Map.Entry<String, String> entry : infoIds) {
                if (entry.getKey() != null || entry.getKey() != "") {
                    String k = (String) entry.getKey();
                    String v = (String) entry.getValue();
                    if (v != "" && v != null) {
                        before.append(k + "=" + v + "&");
                    }
                }

            }
            // Drops the trailing & left by the loop.
            String beforeStr = before.substring(0, before.length() - 1);
            beforeStr += "&key=" + key;
            String afterStr = Md5Utils.md5(beforeStr.toString());
            return afterStr.toUpperCase();
        } catch (Exception e) {

            return null;

        }

    }

    private void queryPayResult() {
        // Cleared first because the map is shared by every poll; without this, the previous run's
        // sign entry would be fed into the new signature.
        payStatusMap.clear();
        final StringBuilder payStatusUrl = new StringBuilder();
        payStatusUrl.append(PAY_STATUS_HOST);
        // The nonce carries the current time in milliseconds, so each poll sends a different value
        // and signature.
        payStatusMap.put("nonce_str", "lyh" + System.currentTimeMillis());
        payStatusMap.put("api_service_code", "order_query");
        payStatusMap.put("biz_trade_no", besOrder.getBiz_trade_no());
        payStatusMap.put("client_code", besOrder.getClient_code());

        // The signature is computed before "sign" is put in the map, so it covers only the four
        // request fields.
        String sign = getSign(payStatusMap, PAY_KEY);
        payStatusMap.put("sign", sign);
        // Parameters are appended in HashMap iteration order, which need not match the sorted
        // order used for signing.
        Iterator<String> iterator = payStatusMap.keySet().iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            String value = payStatusMap.get(next);
            payStatusUrl.append(next).append("=").append(value).append("&");
        }
        // Removes the final & left by the loop.
        payStatusUrl.deleteCharAt(payStatusUrl.length() - 1);
        Log.e(TAG, "payStatusUrl " + payStatusUrl);
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(payStatusUrl.toString()).get().build();
        Call newCall = okHttpClient.newCall(request);
        // Runs asynchronously on an OkHttp worker thread; a failed request is only logged, and the
        // next scheduled poll tries again.
        newCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = new String(response.body().bytes());
                Log.e(TAG, "onResponse " + result);
                BesPayStatus bean = new Gson().fromJson(result, BesPayStatus.class);
                if (bean != null) {
                    List<BesPayStatus.TradesBean> trades = bean.getTrades();
                    // Only the first trade with status "success" triggers completion; the loop
                    // breaks after it, so each response sends at most one broadcast.
                    if (trades != null && trades.size() > 0) {
                        for (BesPayStatus.TradesBean trade : trades) {
                            if ("success".equals(trade.getTrade_status())) {
                                ToastUtils.showToastCenter(BesPayActivity.this, "支付成功", Toast.LENGTH_LONG);
                                Intent intent = new Intent("payAction");
                                intent.putExtra("data", true);
                                // The broadcast has action "payAction" and carries data=true; only
                                // receivers holding PayConfig.BROADCAST_PERMISSION_DISC can
                                // receive it.
                                sendBroadcast(intent, PayConfig.BROADCAST_PERMISSION_DISC);
                                BesPayActivity.this.finish();
                                // Also closes the NoProcessWebviewActivity that
                                // ActivityListManager has on record, if there is one.
                                Activity activity = ActivityListManager.getInstance().getActivity(NoProcessWebviewActivity.class);
                                if (activity != null) {
                                    activity.finish();
                                }
                                break;
                            }
                        }
                    }
                }

            }
        });
    }

    @Override
    public void createQrCode() {
        // A missing or empty pay URL shows an error toast and finishes the activity.
        if (TextUtils.isEmpty(payUrl)) {
            ToastUtils.showToastCenter(this, getString(R.string.pay_error), Toast.LENGTH_LONG);
            finish();
        } else {
            Bitmap qrCodeBitmap = QRCodeUtils.createQRCodeBitmap(payUrl, 800, 800, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
            ivQrCode.setImageBitmap(qrCodeBitmap);

            if (besOrder != null) {
                // consume_fee is divided by 100.0 and inserted into the pay_price string resource;
                // for example, 1990 becomes "19.9".
                String priceFormat = String.format(getString(R.string.pay_price), besOrder.getConsume_fee() / 100.0 + "");
                SpannableString priceSpan = new SpannableString(priceFormat);
                // Colours red from index 5 up to, but not including, the last character; the
                // formatted text must be longer than five characters, or setSpan throws.
                priceSpan.setSpan(new ForegroundColorSpan(Color.RED), 5, priceSpan.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvPrice.setText(priceSpan);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);

        ivQrCode = findViewById(R.id.iv_qr_code);
        tvPrice = findViewById(R.id.tv_price);
        payUrl = getIntent().getStringExtra("pay_url");

        // The executor is static, so it is recreated here when an earlier instance's onDestroy has
        // shut it down and set it to null.
        if (mExecutor == null || mExecutor.isShutdown() || mExecutor.isTerminated()) {
            mExecutor = Executors.newScheduledThreadPool(1);
        }

        String payOrder = getIntent().getStringExtra("pay_order");
        if (!TextUtils.isEmpty(payOrder)) {
            // Without a pay_order extra, besOrder stays null and the price line is left unset.
            besOrder = new Gson().fromJson(payOrder, BesOrder.class);
        }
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
        // Needs mExecutor from onCreate. The first query runs after 5 seconds and then every 5
        // seconds until the executor is shut down.
        mExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                queryPayResult();
            }
        }, 5000, 5000, TimeUnit.MILLISECONDS);
    }
}
