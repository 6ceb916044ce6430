/*
 * Integer codes for the payment channel that handles a purchase, from the platform's own checkout
 * to storefront-specific ones.
 */
package com.brivetor.lib_member.utils;

/**
 * 支付类型
 */
public class PayType {
    public static final  int PAY_TYPE_PLATFORM = 0;//平台支付
    public static final  int PAY_TYPE_ALITV = 3;//阿里
    public static final  int PAY_TYPE_XIAOMI = 4;//小米
    public static final  int PAY_TYPE_DALSARIA = 5;//当贝
    public static final  int PAY_TYPE_SHAFA = 6;//沙发
}
