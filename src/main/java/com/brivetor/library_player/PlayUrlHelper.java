/*
 * Turns a resource or URL into play data, answering through the given PlayUrlCallback with a
 * token.
 */
package com.brivetor.library_player;

import com.dr.iptv.msg.vo.ResVo;

public interface PlayUrlHelper {

    void handlePlayUrl(String mPlayUrl, long start, PlayUrlCallback playUrlCallback, int token);

    void getPlayResVo(ResVo resVo, int resType, PlayUrlCallback callback, int token);
}
