package com.lanvezo.ott.beans;

/* Stand-in for part of the BesTV OTT licence/auth SDK (not available): the HTTP answer carried in
 * a BesTVResult. */
public class BesTVHttpResult {
    private Object obj;

    public Object getObj() {
        return obj;
    }
}
