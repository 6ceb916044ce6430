/*
 * Adds the option to cancel a continuous monthly subscription to the shared order history screen,
 * shown only on the Ali TV channel. onCreate reads continueType from the stored user info, and
 * dataReady shows the cancel view when that value is 1. A click asks for confirmation, then
 * dataSource.cancelContinue reports its result back to this activity as a DataCallback.
 * onGetDataSuccess wraps the response's order fields in an AopMethodEvent posted on EventBus, with
 * this activity as its result callback. cancelSuccess then hides the view, clears continueType in
 * the saved user info and reports the cancellation to the server.
 */
package com.brivetor.liyuanhang_ott.act;

import android.os.Bundle;
import android.view.View;

import com.dr.iptv.event.AopMethodEvent;
import com.dr.iptv.msg.res.base.Response;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.bean.UserInfo;
import com.brivetor.lib_common.bean.req.CancelAliContinueRequest;
import com.brivetor.lib_common.bean.response.CancelContinueResponse;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.listener.ICancelContinueListener;
import com.brivetor.lib_common.ui.member.OrderHistoryActivity;
import com.brivetor.lib_common.view.dialog.BaseDialog;
import com.brivetor.lib_common.view.dialog.CancelContinueDialog;
import com.brivetor.liyuanhang_ott.ChannelDetector;
import com.brivetor.liyuanhang_ott.R;
import com.brivetor.liyuanhang_ott.cons.Host;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import tv.prisazo.cn.libfocuslayout.mvp.DataCallback;

public class OrderHistoryActivity_OTT extends OrderHistoryActivity implements DataCallback<CancelContinueResponse>, View.OnClickListener, ICancelContinueListener {
    private final String TAG = this.getClass().getSimpleName();
    //1.连续包月开通 0 未开通
    private int mContinueType;
    /**
     * Holds the user info read in onCreate; cancelSuccess edits it and writes it back.
     */
    private UserInfo mUserInfo;
    /**
     * The view that offers cancellation and opens the confirmation dialog when clicked.
     */
    private View mTextViewContinueType;

    private boolean isAliTV() {
        return ChannelDetector.getInstance().isAlitv();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTextViewContinueType = findView(R.id.text_view_continue_type);
        mUserInfo = UserConfig.getUserInfo();
        // Without stored user info, mContinueType stays 0 and the cancel option stays hidden.
        if (mUserInfo != null) {
            mContinueType = mUserInfo.continueType;
        }
    }

    /**
     * Decides visibility only after the base class has its data ready.
     */
    @Override
    protected void dataReady() {
        super.dataReady();
        showContinuePay();
    }

    private void showContinuePay() {
        if (mTextViewContinueType != null) {
            // The view is shown only when both conditions hold: an active monthly subscription and
            // the Ali TV channel.
            if (mContinueType == 1 && ChannelDetector.getInstance().isAlitv()) {
                mTextViewContinueType.setVisibility(View.VISIBLE);
                mTextViewContinueType.setOnClickListener(this);
            } else {
                //保持间距
                mTextViewContinueType.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onGetDataSuccess(CancelContinueResponse response) {
        if (isAliTV()) {
            // The event's function builds a map from the response's order fields. Off Ali TV, the
            // response is ignored.
            AopMethodEvent event = new AopMethodEvent<>(
                    "CANCEL_CONTINUE_PAY_CUSTOM", o -> {
                HashMap<String, String> map = new HashMap<>();
                map.put("orderNo", response.orderNo);
                map.put("originalOrderNo", response.originalOrderNo);
                map.put("callbackUrl", response.callbackUrl);
                map.put("productName", response.productName);
                map.put("productId", response.productId);
                map.put("buyer", response.buyer);
                return map;
            });
            // This class implements ICancelContinueListener, whose cancelSuccess and cancelFailed
            // methods are below.
            event.resultCallback = this;
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void cancelFailed(String msg) {
        LogUtils.i(TAG, "cancelFailed: " + msg);
    }

    @Override
    public void cancelSuccess(String msg) {
        LogUtils.i(TAG, "cancelSuccess: " + msg);
        ToastUtils.showToastShort(context, "取消连续包月成功");
        // Setting continueType to 0 and saving it keeps later screens from offering cancellation
        // again.
        mTextViewContinueType.setVisibility(View.INVISIBLE);
        mUserInfo.continueType = 0;
        UserConfig.setUserInfo(mUserInfo);

        //上报取消自动续费情况
        CancelAliContinueRequest cancelAliContinueRequest = new CancelAliContinueRequest(UserConfig.getMemberId(), ConstantValue.project);
        // The report goes to the Host_ubp base with the member id and project.
        String url = Host.Host_ubp + "sdk/alitv/get/cancelMonthlyOrder";
        // Only success is handled, and only by logging; the local state has already been changed.
        NetEntity.sendPostJson(url, cancelAliContinueRequest, new BeanResponseCallback<Response>(Response.class) {
            @Override
            public void onSuccess(Response o) {
                LogUtils.i(TAG, "onSuccess: " + o);
            }
        });
    }

    public void requestFailure(String error) {
        LogUtils.i(TAG, "requestFailure: " + error);
    }

    /**
     * A failed cancelContinue request leaves the screen and the stored user info unchanged.
     */
    @Override
    public void onFailed(String error) {
    }

    @Override
    public void onClick(View v) {
        // A new confirmation dialog is built on each click.
        CancelContinueDialog cancelContinueDialog = new CancelContinueDialog(context);
        cancelContinueDialog.setListener(new BaseDialog.OnClickListener() {
            @Override
            public void onOK() {
                // Passes this activity as the callback, so onGetDataSuccess or onFailed receives
                // the result.
                dataSource.cancelContinue(UserConfig.getMemberId(), OrderHistoryActivity_OTT.this);
            }

            @Override
            public void onCancel() {

            }
        });
        if (!cancelContinueDialog.isShowing()) {
            cancelContinueDialog.show();
        }
    }


}
