/*
 * Extends the library store resource list request with a media type field, which defaults to 0.
 */
package com.brivetor.lib_common.bean.req;

import com.dr.iptv.msg.req.user.store.StoreResListRequest;

public class NewStoreResListRequest extends StoreResListRequest {

    private int mediaType;//媒体类型

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
