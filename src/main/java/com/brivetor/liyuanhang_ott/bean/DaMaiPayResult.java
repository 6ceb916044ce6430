/*
 * Pay-result bean with a single string code that can only be read, through its getter.
 */
package com.brivetor.liyuanhang_ott.bean;

public class DaMaiPayResult {
    private String code;

    public String getCode() {
        return code;
    }
}
