/*
 * Response type that carries one PlayResVo play resource record on top of whatever the Response
 * base holds.
 */
package com.brivetor.lib_common.play;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.PlayResVo;

public class GetPlayUrlResponse extends Response {

    private PlayResVo playres;

    public PlayResVo getPlayres() {
        return playres;
    }

    public void setPlayres(PlayResVo playres) {
        this.playres = playres;
    }
}
