/*
 * Sect list request that carries only a stream number string.
 */
package com.brivetor.lib_common.bean.req;

public class GetSectListRequest {

    private String streamNo;

    public void setStreamNo(String streamNo) {
        this.streamNo = streamNo;
    }
}
