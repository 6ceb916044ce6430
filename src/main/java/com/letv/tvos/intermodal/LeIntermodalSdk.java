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
   public static void autoRenewal(String pkg, String goodsId, String goodsName, String goodsPrice, int isSupportMonthPay, int quantity, int cyclePeriod, int cycleUnit, String orderUnionNumber, String extra, LePayListener listener) {
      a_2.a().autoRenewal(pkg, goodsId, goodsName, goodsPrice, isSupportMonthPay, quantity, cyclePeriod, cycleUnit, orderUnionNumber, extra, listener);
   }

   public static void checkLoginStatus(String pkg, LeCheckLoginCallback callback) {
      a_2.a().checkLoginStatus(pkg, callback);
   }

   public static boolean checkSystemAccountStatus() {
      return a_2.a().checkSystemAccountStatus();
   }

   public static void getLePaidStatus(LePaidListener listener) {
      a_2.a().getLePaidStatus(listener);
   }

   public static void getLePaidStatus(String channel, LePaidListener listener) {
      a_2.a().getLePaidStatus(channel, listener);
   }

   public static void getLeVipStatus(LeVipListener listener) {
      a_2.a().getLeVipStatus(listener);
   }

   public static UserInfo getUserInfo(String pkg) {
      return a_2.a().getUserInfo(pkg);
   }

   public static void init(Context context) {
      a_2.a().init(context);
   }

   public static void init(Context context, String appKey, String appPrivateKey, String channel) {
      a_2.a().init(context, appKey, appPrivateKey, channel);
   }

   public static boolean isLogin(String channel) {
      return a_2.a().isLogin(channel);
   }

   public static void login(LeLoginCallback callback) {
      a_2.a().login(callback);
   }

   @Deprecated
   public static void pay(String pkg, String goodsId, String goodsName, String goodsPrice, int quantity, String orderUnionNumber, LePayListener listener) {
      a_2.a().pay(pkg, goodsId, goodsName, goodsPrice, quantity, orderUnionNumber, listener);
   }

   @Deprecated
   public static void pay(String pkg, String goodsId, String goodsName, String goodsPrice, String orderUnionNumber, LePayListener listener) {
      pay(pkg, goodsId, goodsName, goodsPrice, 1, orderUnionNumber, listener);
   }

   @Deprecated
   public static void payQRCode(CommonTransferParam transferParam, ResponseCallbackAdapter responseCallback) {
      a_2.a().payQRCode(transferParam, responseCallback);
   }

   public static void payV2(boolean parentalPermission, String transferParam, LePayCallbackAdapter callback) {
      a_2.a().payV2(parentalPermission, transferParam, callback);
   }

   public static void registerAccountReceiver() {
      a_2.a().registerAccountReceiver();
   }

   public static void removeAccountListener(String pkg) {
      a_2.a().removeAccountListener(pkg);
   }

   public static void subscribe(boolean parentalPermission, String transferParam, LePayCallbackAdapter callback) {
      a_2.a().subscribe(parentalPermission, transferParam, callback);
   }

   @Deprecated
   public static void subscribeQRCode(SubscribeTransferParam transferParam, ResponseCallbackAdapter responseCallback) {
      a_2.a().subscribeQRCode(transferParam, responseCallback);
   }

   public static void unregisterAccountReceiver() {
      a_2.a().unregisterAccountReceiver();
   }
}
