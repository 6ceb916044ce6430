/*
 * Pairs two flags fixed in the constructor: a success flag and a go-play flag, both public.
 */
package com.brivetor.lib_common.bean.response;

public class PlayListDataBean {

    public boolean mSuccess;
    public boolean mIsGoPlay;

    public PlayListDataBean(boolean success, boolean isGoPlay) {
        this.mSuccess = success;
        this.mIsGoPlay = isGoPlay;
    }
}
