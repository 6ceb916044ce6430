/*
 * Names the last played resource by resCode, with its sort number; getters only.
 */
package com.brivetor.lib_common.bean;

import com.dr.iptv.msg.res.base.Response;

public class LastPlayResponse extends Response {

    private String resCode;
    private int sort;

    public String getResCode() {
        return resCode;
    }

    public int getSort() {
        return sort;
    }
}
