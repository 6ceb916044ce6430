/*
 * Recommendation request that carries only an album count, set through its setter.
 */
package com.brivetor.lib_common.bean.req;

public class RecAlbumOtherRequest {

    private int count;

    public void setCount(int count) {
        this.count = count;
    }
}
