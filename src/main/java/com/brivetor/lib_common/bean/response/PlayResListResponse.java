package com.brivetor.lib_common.bean.response;

import com.brivetor.lib_common.bean.vo.PlayUrlsBase;
import com.dr.iptv.msg.res.play.PlayResResponse;

/**
 * Play address answer with the URL of each definition.
 */
public class PlayResListResponse extends PlayResResponse {

    public PlayUrlsBase playUrls;

    public PlayUrlsBase getPlayUrls() {
        return playUrls;
    }
}
