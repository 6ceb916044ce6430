/*
 * Reply holding a single PlayResVo, which setPlayres can replace on an existing object.
 */
package com.dr.iptv.msg.res.play;

import com.dr.iptv.msg.res.base.Response;
import com.dr.iptv.msg.vo.PlayResVo;

public class PlayResResponse extends Response {

    private PlayResVo playres;

    public PlayResVo getPlayres() {
        return playres;
    }

    public void setPlayres(PlayResVo playres) {
        this.playres = playres;
    }
}
