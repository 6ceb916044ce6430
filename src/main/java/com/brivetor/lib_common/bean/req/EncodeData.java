/*
 * Wraps one string in a field named data, with no getter.
 */
package com.brivetor.lib_common.bean.req;

public class EncodeData {

    private String data;

    public EncodeData(String data) {
        this.data = data;
    }
}
