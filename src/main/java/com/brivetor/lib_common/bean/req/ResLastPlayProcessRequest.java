/*
 * Asks for the last play progress of one resource for a given project and user, all three fixed in
 * the constructor.
 */
package com.brivetor.lib_common.bean.req;

public class ResLastPlayProcessRequest {

    private String resCode;
    private String project;
    private String userId;

    public ResLastPlayProcessRequest(String resCode, String project, String userId) {
        this.resCode = resCode;
        this.project = project;
        this.userId = userId;
    }
}
