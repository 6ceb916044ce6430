/*
 * Shows a membership status screen whose background and button style depend on the static
 * ConstantCommon.auth value, which is read again on every onResume. Codes 1 to 5 show the member
 * background with the confirmed button. -1 and any other value show the payment-failure background
 * with the back button. The button finishes the activity whatever the code.
 */
package com.brivetor.lib_common.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.utils.LogUtils;

public class MemberActivity extends BaseActivity {
    RelativeLayout rl_content;
    Button bt_1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_member);
        // init finds rl_content and bt_1 before onResume, and authState needs both.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking on each resume lets a change to auth made elsewhere show when the user returns.
        authState();
    }

    @Override
    public void init() {
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        bt_1 = (Button) findViewById(R.id.bt_1);
        bt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    public void authState() {
        LogUtils.i(TAG, "authState: auth = " + ConstantCommon.auth);
        // Each code picks a handler. For example, auth 5 reuses yetPay, and auth 0 falls through
        // to the else branch and payInitFail. The -1 branch and the else branch give the same
        // result.
        if (ConstantCommon.auth == 1) {
            yetPay();
        } else if (ConstantCommon.auth == 2) {
            backgroundFree();
        } else if (ConstantCommon.auth == 3) {
            whitePay();
        } else if (ConstantCommon.auth == 4) {
            directFree();
        } else if(ConstantCommon.auth == 5) {
            yetPay();
        } else if(ConstantCommon.auth == -1) {
            payInitFail();
        } else {
            payInitFail();
        }

    }

    /**
     * Sets the member background and the confirmed button; backgroundFree, whitePay and directFree
     * set exactly the same two resources.
     */
    public void yetPay() {
        Log.i(TAG, "yetPay: 用户已经订购");
        rl_content.setBackgroundResource(R.mipmap.bg_member);
        bt_1.setBackgroundResource(R.drawable.selector_bt_confirmed);

    }

    /**
     * Looks the same as yetPay; only the log text differs.
     */
    public void backgroundFree() {
        Log.i(TAG, "yetPay: 后台免费");
        rl_content.setBackgroundResource(R.mipmap.bg_member);
        bt_1.setBackgroundResource(R.drawable.selector_bt_confirmed);


    }

    public void whitePay() {
        Log.i(TAG, "yetPay: 白名单");
        rl_content.setBackgroundResource(R.mipmap.bg_member);
        bt_1.setBackgroundResource(R.drawable.selector_bt_confirmed);

    }

    public void directFree() {
        Log.i(TAG, "yetPay: 前端直接免费");
        rl_content.setBackgroundResource(R.mipmap.bg_member);
        bt_1.setBackgroundResource(R.drawable.selector_bt_confirmed);

    }

    /**
     * The only path that uses the failure background and the back-button style.
     */
    public void payInitFail() {
        Log.i(TAG, "yetPay: 鉴权初始化失败,导致无法订购");
        rl_content.setBackgroundResource(R.mipmap.bg_pay_fail);
        bt_1.setBackgroundResource(R.drawable.selector_bt_back);
    }
}
