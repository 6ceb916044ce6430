/*
 * Response that carries the feedback problem list in fblist.
 */
package com.brivetor.lib_member.bean;

import com.dr.iptv.msg.res.base.Response;

import java.util.List;

public class FeedBackListGetResponse extends Response {
    public List<FeedBackVo> fblist;
}
