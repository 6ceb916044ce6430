/*
 * Adds an item code and a media type to the library play-history request; item is public yet also
 * has accessors, and mediaType defaults to 0.
 */
package com.brivetor.lib_common.bean.req;

import com.dr.iptv.msg.req.user.play.PlayHisResListRequest;

public class HisListRequest extends PlayHisResListRequest {
    public String item;
    private int mediaType;//媒体类型

    public String getItem() {
        return item;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
