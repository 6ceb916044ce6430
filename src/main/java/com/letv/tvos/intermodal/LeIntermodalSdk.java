/*
 * Static facade over the LeIntermodalSdkImpl singleton for login, account, VIP and paid status,
 * payment and subscription. Each method reaches the shared LeIntermodalSdkImpl.getInstance()
 * object, directly or through an overload. As a result, all callers share one instance and its
 * state, including the debug flag, and the private constructor keeps the class from being
 * instantiated. Deprecated members keep the older pay, auto-renewal and QR-code entry points,
 * while payV2 and subscribe take the transfer parameters as a string with a parental-permission
 * flag.
 */
package com.letv.tvos.intermodal;

import android.content.Context;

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
   /**
    * Writes the field on the shared instance, so it applies to every later call made through this
    * facade.
    */
   public static void setDebug(boolean debug) {
      LeIntermodalSdkImpl.getInstance().debug = debug;
   }

   private LeIntermodalSdk() {
   }

   /**
    * Adding takes a listener object, while removeAccountListener removes by package name.
    */
   public static void addAccountListener(OnLeAccountListener listener) {
      LeIntermodalSdkImpl.getInstance().addAccountListener(listener);
   }

   @Deprecated
   public static void autoRenewal(String pkg, String goodsId, String goodsName, String goodsPrice, int isSupportMonthPay, int quantity, int cyclePeriod, int cycleUnit, String orderUnionNumber, String extra, LePayListener listener) {
      LeIntermodalSdkImpl.getInstance().autoRenewal(pkg, goodsId, goodsName, goodsPrice, isSupportMonthPay, quantity, cyclePeriod, cycleUnit, orderUnionNumber, extra, listener);
   }

   public static void checkLoginStatus(String pkg, LeCheckLoginCallback callback) {
      LeIntermodalSdkImpl.getInstance().checkLoginStatus(pkg, callback);
   }

   public static boolean checkSystemAccountStatus() {
      return LeIntermodalSdkImpl.getInstance().checkSystemAccountStatus();
   }

   public static void getLePaidStatus(LePaidListener listener) {
      LeIntermodalSdkImpl.getInstance().getLePaidStatus(listener);
   }

   public static void getLePaidStatus(String channel, LePaidListener listener) {
      LeIntermodalSdkImpl.getInstance().getLePaidStatus(channel, listener);
   }

   public static void getLeVipStatus(LeVipListener listener) {
      LeIntermodalSdkImpl.getInstance().getLeVipStatus(listener);
   }

   /**
    * Returns whatever the implementation supplies for the package; this facade adds no caching.
    */
   public static UserInfo getUserInfo(String pkg) {
      return LeIntermodalSdkImpl.getInstance().getUserInfo(pkg);
   }

   public static void init(Context context) {
      LeIntermodalSdkImpl.getInstance().init(context);
   }

   public static void init(Context context, String appKey, String appPrivateKey, String channel) {
      LeIntermodalSdkImpl.getInstance().init(context, appKey, appPrivateKey, channel);
   }

   public static boolean isLogin(String channel) {
      return LeIntermodalSdkImpl.getInstance().isLogin(channel);
   }

   public static void login(LeLoginCallback callback) {
      LeIntermodalSdkImpl.getInstance().login(callback);
   }

   @Deprecated
   public static void pay(String pkg, String goodsId, String goodsName, String goodsPrice, int quantity, String orderUnionNumber, LePayListener listener) {
      LeIntermodalSdkImpl.getInstance().pay(pkg, goodsId, goodsName, goodsPrice, quantity, orderUnionNumber, listener);
   }

   /**
    * Delegates to the quantity overload with a quantity of 1.
    */
   @Deprecated
   public static void pay(String pkg, String goodsId, String goodsName, String goodsPrice, String orderUnionNumber, LePayListener listener) {
      pay(pkg, goodsId, goodsName, goodsPrice, 1, orderUnionNumber, listener);
   }

   @Deprecated
   public static void payQRCode(CommonTransferParam transferParam, ResponseCallbackAdapter responseCallback) {
      LeIntermodalSdkImpl.getInstance().payQRCode(transferParam, responseCallback);
   }

   /**
    * Takes the transfer parameters as a String rather than the CommonTransferParam object used by
    * payQRCode.
    */
   public static void payV2(boolean parentalPermission, String transferParam, LePayCallbackAdapter callback) {
      LeIntermodalSdkImpl.getInstance().payV2(parentalPermission, transferParam, callback);
   }

   /**
    * Counterpart of unregisterAccountReceiver; both act on the shared instance.
    */
   public static void registerAccountReceiver() {
      LeIntermodalSdkImpl.getInstance().registerAccountReceiver();
   }

   public static void removeAccountListener(String pkg) {
      LeIntermodalSdkImpl.getInstance().removeAccountListener(pkg);
   }

   /**
    * Same parameter shape as payV2, routed to the implementation's subscribe.
    */
   public static void subscribe(boolean parentalPermission, String transferParam, LePayCallbackAdapter callback) {
      LeIntermodalSdkImpl.getInstance().subscribe(parentalPermission, transferParam, callback);
   }

   @Deprecated
   public static void subscribeQRCode(SubscribeTransferParam transferParam, ResponseCallbackAdapter responseCallback) {
      LeIntermodalSdkImpl.getInstance().subscribeQRCode(transferParam, responseCallback);
   }

   public static void unregisterAccountReceiver() {
      LeIntermodalSdkImpl.getInstance().unregisterAccountReceiver();
   }
}
