/*
 * Receives PlayUrlHelper replies, each carrying its request's token for comparison.
 */
package com.brivetor.library_player;

import com.dr.iptv.msg.res.play.PlayResResponse;

public interface PlayUrlCallback {
    void onPlayResVo(PlayResResponse playResResponse, int token);

    void onPlayUrl(String mPlayUrl, int token);
}
