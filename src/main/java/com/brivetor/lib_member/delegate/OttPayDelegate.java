/*
 * Routes pay initialisation, payment and cleanup to the one registered IThirdPay, and only logs
 * when none is registered. registerPayWay must run before loadThirdPayInit, toPay and clean.
 * Before delegating, toPay passes the order to an optional PayInterface listener and records it in
 * the pay log.
 */
package com.brivetor.lib_member.delegate;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brivetor.lib_member.utils.ChannelUtils;
import com.brivetor.lib_member.utils.MPayLogManager;

/**
 * ott支付代理类
 */

public class OttPayDelegate {

    private static final String TAG = "OttPayDelegate";
    /**
     * Set only by registerPayWay; a second registration replaces the first.
     */
    private IThirdPay pay;

    private static OttPayDelegate delegate;

    private PayInterface payInterface;

    private OttPayDelegate(){}

    public static synchronized OttPayDelegate getInstance(){
        if(delegate == null)
            delegate = new OttPayDelegate();
        return delegate;
    }

    /**
     * 初始化
     * @param context 上下文
     */
    @Deprecated
    public void initPay(Context context){
    }
    /**
     * 初始化注册支付方式
     * @param thirdPay
     */
    public void registerPayWay(IThirdPay thirdPay) {
        this.pay = thirdPay;
    }

    /**
     * 第三方支付初始化
     * @param application
     */
    public void loadThirdPayInit(Application application) {
        if(pay != null){
            pay.initPay(application);
        }else{
            Log.w(TAG,"未知渠道，默认走平台支付");
        }
    }

    public void setPayInterface(PayInterface payInterface) {
        this.payInterface = payInterface;
    }

    public void toPay(Context context,String order){
        if(pay != null){
            // A null order stops here, before the listener, log record or payment.
            if(order == null){
                Log.e(TAG,"没有订单信息");
                return;
            }
            // The listener sees the order before payment starts.
            if (payInterface != null) {
                payInterface.payOrder(order);
            }
            MPayLogManager.getInstance().getMPayLogRecord().order = order;
            Log.e(TAG,"order = "+order);
            pay.toPay(context,order);
        }else{
            Log.e(TAG,"initPay失败或未知渠道信息");
        }
    }

    public void clean(Context context){
        if (pay!=null) {
            pay.clean(context);
        }else {
            Log.e(TAG,"initPay失败或未知渠道信息");
        }
    }

    public IThirdPay getPay(){
        return this.pay;
    }

    /**
     * 项目类型为tv时需要上报
     * @return
     */
    public boolean isNeedReport(){
        // True only for the exact project type "tv"; TextUtils.equals treats a null type as not
        // equal.
        return TextUtils.equals(ChannelUtils.getProjectType(),"tv");
    }


    public interface PayInterface {
        void payOrder(String order);
    }
}
