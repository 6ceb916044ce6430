/*
 * Asks for a sect's albums, with separate topNum and latestNum counts set through setters; sect is
 * the only field that can be read back.
 */
package com.brivetor.lib_common.bean.req;

public class GetSectAlbumListRequest {

    private String sect;
    private int latestNum;
    private int topNum;

    public String getSect() {
        return sect;
    }

    public void setLatestNum(int latestNum) {
        this.latestNum = latestNum;
    }

    public void setTopNum(int topNum) {
        this.topNum = topNum;
    }

    public void setSect(String sect) {
        this.sect = sect;
    }
}
