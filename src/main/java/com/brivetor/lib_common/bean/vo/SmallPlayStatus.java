/*
 * Carries one album code, set at construction and only readable afterwards.
 */
package com.brivetor.lib_common.bean.vo;

public class SmallPlayStatus {

    private String albumCode;

    public SmallPlayStatus(String albumCode) {
        this.albumCode = albumCode;
    }

    public String getAlbumCode() {
        return albumCode;
    }
}
