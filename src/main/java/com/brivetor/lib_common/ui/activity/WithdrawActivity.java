/*
 * Hosts the QR-code fragment for binding a WeChat account and relays results over the default
 * EventBus. A successful bind posts the success tag and then finishes. The onDestroy that follows
 * posts the finish tag, so subscribers see success first and finish second.
 */
package com.brivetor.lib_common.ui.activity;

import android.os.Bundle;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.ui.fragment.QrCodeFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户提现二维码绑定界面
 */

public class WithdrawActivity extends BaseActivity implements QrCodeFragment.QrCodeFragmentListener {


    public static final String DID_WE_CHAT_BIND_SUCCESS_TAG = "DID_WE_CHAT_BIND_SUCCESS_TAG";
    public static final String FINISH_TAG = "FINISH_TAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        addFragment(R.id.qr_code_container, QrCodeFragment.newInstance(0), "绑定微信");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destruction, whether or not binding succeeded.
        EventBus.getDefault().post(FINISH_TAG);
    }

    @Override
    public void didWeChatBindSuccess() {
        // 通知微信账号绑定成功
        EventBus.getDefault().post(DID_WE_CHAT_BIND_SUCCESS_TAG);
        finish();
    }
}
