/*
 * Wraps a single code string, written only by its setter.
 */
package com.dr.iptv.msg.req.page;

public class PageRequest {

    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}
