/*
 * Saves a user's page setting: the page id and its sects, held as a single string, each set
 * through a setter.
 */
package com.brivetor.lib_common.bean.req;

public class SavePageSetRequest {

    private String pageId;
    private String sects;
    private String userId;

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setSects(String sects) {
        this.sects = sects;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
