/*
 * Nests the time under data, so callers reach it through getData().getT().
 */
package com.brivetor.lib_common.bean;

/**
 * Server time answer: data.t in milliseconds.
 */
public class TimeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Held as a String; turning it into a number is left to the reader.
         */
        private String t;

        public String getT() {
            return t;
        }
    }
}
