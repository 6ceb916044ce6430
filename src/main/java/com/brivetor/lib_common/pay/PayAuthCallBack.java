package com.brivetor.lib_common.pay;

import com.brivetor.lib_member.bean.LoginInitResponse;

/**
 * Result of the entitlement request; the response is null when the request failed.
 */
public interface PayAuthCallBack {

    void authResult(LoginInitResponse response);
}
