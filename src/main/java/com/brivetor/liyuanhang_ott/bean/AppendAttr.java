/*
 * Bean holding one callback string that can be read through its getter; nothing in the class sets
 * it.
 */
package com.brivetor.liyuanhang_ott.bean;

public class AppendAttr {
    private String callback;

    public String getCallback() {
        return callback;
    }
}
