/*
 * Wraps one artist code, written only through its setter.
 */
package com.dr.iptv.msg.req.res;

public class ArtistInfoRequest {

    private String artistCode;

    public void setArtistCode(String artistCode) {
        this.artistCode = artistCode;
    }
}
