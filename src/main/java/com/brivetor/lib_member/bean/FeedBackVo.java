/*
 * One feedback problem: its numeric id and its text.
 */
package com.brivetor.lib_member.bean;

public class FeedBackVo {
    public int problemId;
    public String problem;
}
