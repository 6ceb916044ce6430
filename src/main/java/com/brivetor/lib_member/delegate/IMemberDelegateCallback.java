/*
 * Receives a login outcome: the built request on success, nothing on failure.
 */
package com.brivetor.lib_member.delegate;

import com.brivetor.lib_common.bean.req.MemberLoginRequest;

public interface IMemberDelegateCallback {
    void success(MemberLoginRequest request);

    void failure();
}
