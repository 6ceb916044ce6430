package com.letv.tvos.intermodal;

import android.content.Context;

import com.letv.tvos.intermodal.a.a_2;
import com.letv.tvos.intermodal.login.listener.LeCheckLoginCallback;
import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.login.listener.OnLeAccountListener;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.letv.tvos.intermodal.model.CommonTransferParam;
import com.letv.tvos.intermodal.model.SubscribeTransferParam;
import com.letv.tvos.intermodal.network.LePayCallbackAdapter;
import com.letv.tvos.intermodal.network.ResponseCallbackAdapter;
import com.letv.tvos.intermodal.paid.listener.LePaidListener;
import com.letv.tvos.intermodal.pay.listener.LePayListener;
import com.letv.tvos.intermodal.vip.listener.LeVipListener;

public class LeIntermodalSdk {
   public static void setDebug(boolean debug) {
      a_2.a().d = debug;
   }

   private LeIntermodalSdk() {
   }

   public static void addAccountListener(OnLeAccountListener listener) {
      a_2.a().addAccountListener(listener);
   }

   @Deprecated
   public static void autoRenewal(String value1, String value2, String value3, String value4, int number1, int number2, int number3, int number4, String value5, String value6, LePayListener listener) {
      a_2.a().autoRenewal(value1, value2, value3, value4, number1, number2, number3, number4, value5, value6, listener);
   }

   public static void checkLoginStatus(String key, LeCheckLoginCallback callback) {
      a_2.a().checkLoginStatus(key, callback);
   }

   public static boolean checkSystemAccountStatus() {
      return a_2.a().checkSystemAccountStatus();
   }

   public static void getLePaidStatus(LePaidListener listener) {
      a_2.a().getLePaidStatus(listener);
   }

   public static void getLePaidStatus(String key, LePaidListener listener) {
      a_2.a().getLePaidStatus(key, listener);
   }

   public static void getLeVipStatus(LeVipListener listener) {
      a_2.a().getLeVipStatus(listener);
   }

   public static UserInfo getUserInfo(String key) {
      return a_2.a().getUserInfo(key);
   }

   public static void init(Context context) {
      a_2.a().init(context);
   }

   public static void init(Context context, String value1, String value2, String value3) {
      a_2.a().init(context, value1, value2, value3);
   }

   public static boolean isLogin(String key) {
      return a_2.a().isLogin(key);
   }

   public static void login(LeLoginCallback callback) {
      a_2.a().login(callback);
   }

   @Deprecated
   public static void pay(String value1, String value2, String value3, String value4, int number, String value5, LePayListener listener) {
      a_2.a().pay(value1, value2, value3, value4, number, value5, listener);
   }

   @Deprecated
   public static void pay(String value1, String value2, String value3, String value4, String value5, LePayListener listener) {
      pay(value1, value2, value3, value4, 1, value5, listener);
   }

   @Deprecated
   public static void payQRCode(CommonTransferParam param, ResponseCallbackAdapter adapter) {
      a_2.a().payQRCode(param, adapter);
   }

   public static void payV2(boolean flag, String value, LePayCallbackAdapter adapter) {
      a_2.a().payV2(flag, value, adapter);
   }

   public static void registerAccountReceiver() {
      a_2.a().registerAccountReceiver();
   }

   public static void removeAccountListener(String key) {
      a_2.a().removeAccountListener(key);
   }

   public static void subscribe(boolean flag, String value, LePayCallbackAdapter adapter) {
      a_2.a().subscribe(flag, value, adapter);
   }

   @Deprecated
   public static void subscribeQRCode(SubscribeTransferParam param, ResponseCallbackAdapter adapter) {
      a_2.a().subscribeQRCode(param, adapter);
   }

   public static void unregisterAccountReceiver() {
      a_2.a().unregisterAccountReceiver();
   }
}
