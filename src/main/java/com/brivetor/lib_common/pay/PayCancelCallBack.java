package com.brivetor.lib_common.pay;

/**
 * Callback of IPayHelper.cancelPay.
 */
public interface PayCancelCallBack {
}
