/*
 * Paged request for a user's stored resources, filtered by resource type and item and set entirely
 * through setters. It has no page hook, so the caller sets cur for each page.
 */
package com.brivetor.lib_common.bean.req;

public class StoreResListRequest {

    private int cur;
    private String item;
    private int pageSize;
    private String project;
    private int resType;
    private String userId;

    public void setCur(int cur) {
        this.cur = cur;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
