/*
 * Cancel-continue request with public member id and project code fields.
 */
package com.brivetor.lib_common.bean.req;

public class CancelContinueRequest {

    public String memberId;
    public String projectCode;
}
