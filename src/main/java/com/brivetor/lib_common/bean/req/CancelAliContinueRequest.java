/*
 * Cancel-continue request whose member id and project are fixed in the constructor, with no
 * setters or getters.
 */
package com.brivetor.lib_common.bean.req;

public class CancelAliContinueRequest {

    private String memberId;
    private String project;

    public CancelAliContinueRequest(String memberId, String project) {
        this.memberId = memberId;
        this.project = project;
    }
}
