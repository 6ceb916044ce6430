/*
 * Fetches the user's coupons, keeps the latest response in memory, and decides which coupon, if
 * any, to offer in a discount dialog. The single instance starts a fetch as soon as it is created.
 * The show methods pick the unexpired coupon that expires soonest and hand its expiry, price and
 * discount to the dialog. When nothing qualifies, they refetch once and retry before reporting a
 * close to the callback.
 */
package com.brivetor.lib_common.utils;

import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.prisazo.service.business.dialog.CouponDownDialog;
import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.bean.req.MyCouponRequest;
import com.brivetor.lib_common.bean.response.Coupon;
import com.brivetor.lib_common.bean.response.CouponListResponse;
import com.brivetor.lib_common.constant.RequestUrl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 优惠券弹窗管理
 */
public class CouponDownManager {
    private static final String TAG = CouponDownManager.class.getSimpleName();
    private static final CouponDownManager INSTANCE = new CouponDownManager();
    /**
     * Stays null until a fetch succeeds; only onSuccess is overridden, so a failed request leaves
     * the previous value in place.
     */
    private CouponListResponse cdkRecordResponse;
    private int requestCount = 0;

    /**
     * Runs when the class first loads, because INSTANCE is created eagerly, so the fetch may not
     * have finished when the first lookup happens.
     */
    private CouponDownManager() {
        getCouponData(new BeanResponseCallback<CouponListResponse>(CouponListResponse.class) {
            @Override
            public void onSuccess(CouponListResponse response) {
                cdkRecordResponse = response;
            }
        });
    }

    /**
     * 获取优惠卷
     *
     * @param beanResponseCallback 请求回调
     */
    private void getCouponData(BeanResponseCallback<CouponListResponse> beanResponseCallback) {
        MyCouponRequest myCouponRequest = new MyCouponRequest();
        // Every fetch in this class asks only for coupons of type 1.
        int[] types = myCouponRequest.types = new int[1];
        types[0] = 1;
        NetEntity.sendPostJson(RequestUrl.GET_MY_COUPON, myCouponRequest, beanResponseCallback);
    }

    public static CouponDownManager getInstance() {
        return INSTANCE;
    }

    /**
     * 检测优惠卷签购是否满足条件
     * @param isRefund 是否退款触发
     * @param isOnlyVip 仅限会员
     * @return 是否可以满足当前环境
     */
    public boolean checkCouponDownEnv(boolean isRefund, boolean isOnlyVip) {
        return CouponDownDialog.checkEnv(isRefund, isOnlyVip);
    }

    /**
     * 获取优先级最高的优惠卷
     */
    public Coupon getHighestPriorityCoupon() {
        // Returns null when nothing has been cached yet or the cached list is empty.
        if (cdkRecordResponse == null || cdkRecordResponse.getList() == null || cdkRecordResponse.getList().isEmpty()) {
            return null;
        }
        List<Coupon> couponList = new ArrayList<>();
        for (Coupon coupon : cdkRecordResponse.getList()) {
            // Keeps only coupons whose expiry (milliseconds) is strictly after the current time.
            if (coupon.getExpireDate() > System.currentTimeMillis()){
                couponList.add(coupon);
            }
        }
        if (couponList.isEmpty()) {
            return null;
        }
        // Sorts by earliest expiry first, and on equal expiry by higher price first. Example: A
        // (expiry 1000, price 50), B (1000, 80) and C (900, 10) sort as C, B, A, so C is returned.
        Collections.sort(couponList, new Comparator<Coupon>() {
            @Override
            public int compare(Coupon o1, Coupon o2) {
                Long time1 = o1.getExpireDate();
                Long time2 = o2.getExpireDate();
                int timeCompareResult = Long.compare(time1, time2);
                if (timeCompareResult != 0) {
                    return timeCompareResult;
                }
                double money1 = o1.getPrice();
                double money2 = o2.getPrice();
                return -Double.compare(money1, money2);
            }
        });
        return couponList.get(0);
    }


    public void refreshData() {
        // Fetches only when nothing is cached; once a list is held, this method never replaces it.
        if (cdkRecordResponse == null) {
            getCouponData(new BeanResponseCallback<CouponListResponse>(CouponListResponse.class) {
                @Override
                public void onSuccess(CouponListResponse response) {
                    cdkRecordResponse = response;
                    Log.e(TAG, "MyCouponRequest" + new Gson().toJson(response));
                }
            });
        }
    }

    /**
     * 展示优惠卷
     * @param isRefund 是否退款触发
     * @param callback 回调
     * @param isOnlyVip 仅限会员
     */
    public void showCouponDownDialog(FragmentManager fragmentManager,
                                     boolean isRefund,
                                     CouponDownDialog.ICouponDownDialogCallback callback,
                                     boolean isOnlyVip){
        // Passing true allows one refetch when no usable coupon is cached.
        showCouponDownDialog(fragmentManager, isRefund, callback, isOnlyVip, true);
    }

    /**
     * needNextRequest limits the retry: the refetch path calls back with false, so at most one
     * extra request is made before the callback is told to close.
     */
    public void showCouponDownDialog(FragmentManager fragmentManager,
                                      boolean isRefund,
                                      CouponDownDialog.ICouponDownDialogCallback callback,
                                      boolean isOnlyVip,
                                     boolean needNextRequest) {
        Coupon coupon = getHighestPriorityCoupon();
        if (coupon != null) {
            // 优惠卷过期时间。单位毫秒
            long overTime = coupon.getExpireDate();
            double oldPrice = coupon.getPrice();
            // 优惠金额
            String newPrice = String.valueOf(coupon.getOverPrice() / 100);
            CouponDownDialog.showDialog(fragmentManager
                    , overTime
                    , (long) oldPrice
                    , newPrice
                    , callback, isRefund, isOnlyVip);
        } else {
            if (needNextRequest) {
                getCouponData(new BeanResponseCallback<CouponListResponse>(CouponListResponse.class) {
                    @Override
                    public void onSuccess(CouponListResponse response) {
                        cdkRecordResponse = response;
                        Log.e(TAG, "MyCouponRequest" + new Gson().toJson(response));
                        // Retries with the fresh data; false ensures that a second miss ends in
                        // clickClose instead of another request.
                        showCouponDownDialog(fragmentManager, isRefund, callback, isOnlyVip, false);
                    }
                });
            } else {
                // A null callback is allowed; in that case nothing at all happens when no coupon
                // is found.
                if (callback != null) {
                    callback.clickClose();
                }
            }
        }
    }
}
