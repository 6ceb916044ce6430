/*
 * Asks for the last play progress of the one resource code passed to the constructor.
 */
package com.brivetor.lib_common.bean.req;

public class LastPlayProcessRequest {

    private String resCode;

    public LastPlayProcessRequest(String resCode) {
        this.resCode = resCode;
    }
}
