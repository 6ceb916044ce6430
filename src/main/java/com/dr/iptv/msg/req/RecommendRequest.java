/*
 * Holds a page position and size with a project and user, all in public fields that are set
 * directly.
 */
package com.dr.iptv.msg.req;

public class RecommendRequest {

    public int cur;
    public int pageSize;
    public String project;
    public String userId;
}
