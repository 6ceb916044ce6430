/*
 * Hands an order to a Xiaomi payment delegate that is found by class name at run time, so this
 * module builds without it. toPay parses the order JSON, stores its customer order id, then calls
 * the delegate's createOrder through reflection. The other IThirdPay hooks do nothing.
 */
package com.brivetor.lib_member.delegate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.lib_member.bean.PayOrder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PayWithXiaomi implements IThirdPay {
    /**
     * Loaded by name with this class's own loader; if it is absent, toPay only prints the error.
     */
    private static final String delegateClass = "prisazo.iptv.lib_xiaomipay.XiaomiDelegate";

    @Override
    public void initPay(Application application) {
    }

    @Override
    public void toPay(Context context, String orderStr) {
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            PayOrder order = new Gson().fromJson(orderStr, PayOrder.class);
            // Saved before the delegate is looked up, so the id is stored even when the class or
            // method cannot be found.
            SPHelper.save("PrisazoOrderId", order.custOrderId);
            Class<?> cls = classLoader.loadClass(delegateClass);
            if (cls != null) {
                // Static createOrder of the Xiaomi delegate, called by reflection; a missing or "null" appId falls back to the configured one
                Method method = cls.getDeclaredMethod("createOrder" , Context.class , Long.class , String.class
                        , String.class  , Long.class , String.class);
                method.setAccessible(true);
                // The receiver argument is ignored for a static method. Price arrives as a string,
                // so "1999" is parsed to the Long 1999.
                method.invoke(cls ,context,(TextUtils.isEmpty(order.appId) || "null".equalsIgnoreCase(order.appId))? PayConfig.XIAOMI_APP_ID: Long.parseLong(order.appId), order.custOrderId,
                        order.productName,Long.parseLong(order.price)  , order.orderDesc);
            }

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError e) {
            // NoClassDefFoundError is an Error rather than an exception, so it is caught
            // explicitly to keep a delegate that fails to link from propagating.
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(Activity activity, Integer requestCode, Integer resultCode, Intent data) {

    }

    @Override
    public void clean(Context context) {

    }
}
