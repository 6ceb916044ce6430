/*
 * History merge body with public member id, project and user id fields.
 */
package com.brivetor.lib_common.bean.req;

public class HistoryMergeRequest {

    public String memberId;
    public String project;
    public String userId;
}
