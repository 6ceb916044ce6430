/*
 * Bean holding one string, gmPayUrl, which can only be read, through its getter.
 */
package com.brivetor.liyuanhang_ott.bean;

public class JiMi {
    private String gmPayUrl;

    public String getGmPayUrl() {
        return gmPayUrl;
    }
}
