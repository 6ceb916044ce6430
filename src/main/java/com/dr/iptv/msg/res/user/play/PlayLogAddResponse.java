/*
 * Reply to adding a play log. It returns playhisId and playlogId as strings and has no setters for
 * them.
 */
package com.dr.iptv.msg.res.user.play;

import com.dr.iptv.msg.res.base.Response;

public class PlayLogAddResponse extends Response {

    private String playhisId;
    private String playlogId;

    public String getPlayhisId() {
        return playhisId;
    }

    public String getPlaylogId() {
        return playlogId;
    }
}
