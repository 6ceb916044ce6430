/*
 * Holds a pay-parameter reply, made of an integer status and a nested data object whose only field
 * is a short key string.
 */
package com.brivetor.lib_common.bean;

public class XiaomiPayParams {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String shortKey;

        public String getShortKey() {
            return shortKey;
        }
    }
}
