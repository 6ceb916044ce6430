/*
 * Hosts the payment flow. The layout supplies a container with id fragment, and each onResume
 * calls authState, which picks the order, success, free or not-allowed page from the shared auth
 * code and adds it there. When a child fragment removes itself through removeFragment, the tag it
 * passes decides the next page, which can also be the cancel page. Any unmatched tag, such as the
 * empty string the pay fragments pass, finishes the activity. Subclasses can override the
 * protected page methods to change what each state shows.
 */
package com.brivetor.lib_common.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.TestCommon;
import com.brivetor.lib_common.ui.fragment.pay.OrderCancelFragment;
import com.brivetor.lib_common.ui.fragment.pay.OrderFragment;
import com.brivetor.lib_common.ui.fragment.pay.OrderFreeFragment;
import com.brivetor.lib_common.ui.fragment.pay.OrderNotFragment;
import com.brivetor.lib_common.ui.fragment.pay.OrderSuccessFragment;
import com.brivetor.process.constant.ConstantValue;

public class BasePayActivity extends BaseActivity {

    private static String TAG = "PayActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fame);
        init();
    }

    @Override
    protected void init() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only after creation, so coming back to the activity checks the
        // auth code again and adds a page again.
        authState();
    }


    protected void authState() {

        Log.i(TAG, "authState-> initSp:  ConstantCommon.auth = " + ConstantCommon.auth);

        //鉴权状态
        ConstantValue.auth = 0;//初始化状态
        // The test flag wins over every auth code. Otherwise 0 maps to the order page, 1 to the
        // success page, 2, 3 and 4 to the free page, and any value of -1 or below to the
        // not-allowed page.
        if (TestCommon.IsFree) {
            backFree();
        } else if (ConstantValue.auth == 0) {
            preparePay();

        } else if (ConstantValue.auth == 1) {
            yetPay();

        } else if (ConstantValue.auth == 2) { //已参加免费活动
            backFree();

        } else if (ConstantValue.auth == 3) {
            yetWhitePay();


        } else if (ConstantValue.auth == 4) {
            directFree();

        } else if (ConstantValue.auth <= -1) {
            cannotPay();
        }
    }

    /**
     * The super call runs first, then the target tag picks the next page. For example,
     * OrderCancelFragment passes "" after its page returns to the app; that matches no tag, so the
     * activity finishes.
     */
    @Override
    public void removeFragment(Fragment removeFragment, String targetTag) {
        super.removeFragment(removeFragment, targetTag);
        if (OrderSuccessFragment.TAG.equals(targetTag)) {//退回成功页
            yetPay();
        } else if (OrderCancelFragment.TAG.equals(targetTag)) {
            cancelPay();
        } else if (OrderNotFragment.TAG.equals(targetTag)) {
            cannotPay();
        } else if (OrderFreeFragment.TAG.equals(targetTag)) {
            freePay();

        } else {
            this.finish();
        }
    }

    //取消订购页
    protected void cancelPay() {
        this.addFragment(R.id.fragment, new OrderCancelFragment(), OrderCancelFragment.TAG);
    }

    //直接免费
    protected void directFree() {
        freePay();
    }


    //白名单用户，走免费页
    protected void yetWhitePay() {
        freePay();
    }

    protected void backFree() {
        freePay();
    }

    //引导免费订购
    protected void freePay() {
        this.addFragment(R.id.fragment, new OrderFreeFragment(), OrderFreeFragment.TAG);
    }

    //不能进行订购
    protected void cannotPay() {
        this.addFragment(R.id.fragment, new OrderNotFragment(), OrderNotFragment.TAG);
    }

    //准备订购
    protected void preparePay() {
        this.addFragment(R.id.fragment, OrderFragment.instant("", "", "", "", ""), OrderFragment.TAG);
    }

    //已订购
    protected void yetPay() {
        this.addFragment(R.id.fragment, new OrderSuccessFragment(), OrderSuccessFragment.TAG);
    }
}
