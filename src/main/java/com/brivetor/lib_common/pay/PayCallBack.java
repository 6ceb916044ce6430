package com.brivetor.lib_common.pay;

/**
 * Callback of IPayHelper.subsPay.
 */
public interface PayCallBack {
}
