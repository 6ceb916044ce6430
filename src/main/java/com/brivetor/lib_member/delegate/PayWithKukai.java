/*
 * Bridges the member payment flow to a delegate class loaded by name at runtime, so this module
 * needs no compile-time reference to it. toPay maps the order JSON to a PayOrder, stores its trade
 * id, then reflectively calls the delegate's createOrder; clean reflectively calls its destroy.
 * Lookup and invocation failures in the listed catch clauses are printed rather than thrown.
 */
package com.brivetor.lib_member.delegate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.lib_member.bean.PayOrder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;

public class PayWithKukai implements IThirdPay {

    /**
     * Resolved through this class's own class loader; when the class is absent, both toPay and
     * clean end in a caught ClassNotFoundException.
     */
    private static final String delegateClass = "prisazo.iptv.lib_kukai.KuKaiDelegate";

    @Override
    public void initPay(Application application) {

    }

    @Override
    public void toPay(Context context, String orderParamsJson) {
        ClassLoader classLoader = getClass().getClassLoader();
        Class<?> supportClazz;
        Method method;
        try {
            // A malformed JSON string makes Gson throw an exception that none of the catch clauses
            // below handle, so it reaches the caller.
            PayOrder payOrder = new Gson().fromJson(orderParamsJson, PayOrder.class);
            //保存OrderId
            SPHelper.save("PrisazoOrderId", payOrder.tradeId);
            // The trade id is already saved at this point, even if the delegate class turns out to
            // be missing.
            supportClazz = classLoader.loadClass(delegateClass);
            if (supportClazz != null) {
                // getDeclaredMethod also finds non-public methods; the parameter types must match
                // the delegate's signature exactly, including the boxed Double for the price.
                method = supportClazz.getDeclaredMethod("createOrder",
                        new Class<?>[]{Activity.class,     //App上下文
                                String.class,     //平台Code
                                String.class,     //商品名称
                                String.class,     //商品子标题
                                String.class,     //商品类型
                                String.class,     //商品订单Id
                                Double.class,     // 商品售价
                                String.class,     // 缩略图
                                String.class,       //VIP服务期限
                                String.class,       //开通VIP服务类型
                                String.class    //服务说明
                        });
                method.setAccessible(true);
                // A context that is not an Activity throws a ClassCastException that is not caught
                // here. amount is divided by 100, so "1990" becomes 19.9, then autoboxed to match
                // Double.class; a non-numeric amount throws a NumberFormatException that is not
                // caught either.
                method.invoke(supportClazz, (Activity) context, payOrder.appCode, payOrder.productName, payOrder.productSubname,
                        payOrder.productType, payOrder.tradeId, new BigDecimal(Double.parseDouble(payOrder.amount) / 100).doubleValue()
                        , payOrder.imgUrl, payOrder.count, payOrder.specialType, payOrder.spec);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Each handler prints the stack trace and, only when PayConfig.Pay_debug is true and
            // context is non-null, shows the message in a long toast.
            if (PayConfig.Pay_debug) {
                if (context != null)
                    Toast.makeText(context, "===" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            if (PayConfig.Pay_debug) {
                if (context != null)
                    Toast.makeText(context, "===" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            if (PayConfig.Pay_debug) {
                if (context != null)
                    Toast.makeText(context, "===" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } catch (NoClassDefFoundError e) {
            // NoClassDefFoundError is an Error, not an Exception, so it needs its own clause.
            e.printStackTrace();
            if (PayConfig.Pay_debug) {
                if (context != null)
                    Toast.makeText(context, "===" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            if (PayConfig.Pay_debug) {
                if (context != null)
                    Toast.makeText(context, "===" + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }


    @Override
    public void clean(Context context) {
        Method method;
        ClassLoader classLoader = getClass().getClassLoader();
        Class<?> supportClazz;
        try {
            supportClazz = classLoader.loadClass(delegateClass);
            if (supportClazz != null) {
                // Failures here are only printed and never shown to the user.
                method = supportClazz.getDeclaredMethod("destroy");
                method.setAccessible(true);
                method.invoke(supportClazz);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(Activity activity, Integer requestCode, Integer resultCode, Intent data) {

    }
}
