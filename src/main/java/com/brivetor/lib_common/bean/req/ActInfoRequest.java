/*
 * Request body that names one activity through its public code field.
 */
package com.brivetor.lib_common.bean.req;

public class ActInfoRequest {

    public String actCode;
}
