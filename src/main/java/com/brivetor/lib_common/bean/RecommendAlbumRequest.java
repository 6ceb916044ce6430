/*
 * Request for album recommendations: how many, for which project and user; with setters only, this
 * class never reads its fields back.
 */
package com.brivetor.lib_common.bean;

public class RecommendAlbumRequest {

    /**
     * An int, so it is 0 if never set.
     */
    private int count;
    private String project;
    private String userId;

    public void setCount(int count) {
        this.count = count;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
