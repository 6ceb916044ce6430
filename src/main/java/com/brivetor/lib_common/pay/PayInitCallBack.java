/*
 * Callback that hands back the user id and province id from pay initialisation.
 */
package com.brivetor.lib_common.pay;

public interface PayInitCallBack {

    void payInitResult(String userId, String provinceId);
}
