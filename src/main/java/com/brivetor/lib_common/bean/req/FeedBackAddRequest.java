/*
 * Feedback submission body with public fields for problem id, user and user type, project,
 * version, node and item.
 */
package com.brivetor.lib_common.bean.req;

public class FeedBackAddRequest {

    public String item;
    public String nodeCode;
    public String proVersion;
    public int problemId;
    public String project;
    public String userId;
    public int userType;
}
