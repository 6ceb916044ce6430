/*
 * Pairs an artist code with a resource code; there is no user or project field here.
 */
package com.dr.iptv.msg.req.play;

public class PlayBgListRequest {

    private String artistCode;
    private String resCode;

    public void setArtistCode(String artistCode) {
        this.artistCode = artistCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }
}
