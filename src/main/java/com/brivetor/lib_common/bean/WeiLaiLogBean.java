/*
 * Builds event log records through a Builder: newBuilder gives an empty Builder, its chained
 * setters fill nine string values, and build copies them into a new bean. type and resolution are
 * not copied from the Builder, so every built bean starts with 4 and "1". All fields stay public
 * and can still be changed after building.
 */
package com.brivetor.lib_common.bean;

public class WeiLaiLogBean {
    //事件类型
    public int type = 4;
    public String subtype = "";
    public String seriesId = "";
    public String programId = "";
    public String chargeType = "";

    public String resolution = "1";

    public String movieLength = "";

    public String playId = "";

    public String bufferTime = "";
    public String location = "";
    //结束类型
    public String endType = "";

    /**
     * Builder fields start null and this constructor copies them unconditionally, replacing the ""
     * initializers: newBuilder().playId("p").build() has subtype null, not "". Field initializers
     * run first, then this body.
     */
    private WeiLaiLogBean(Builder builder) {
        this.subtype = builder.subtype;
        this.seriesId = builder.seriesId;
        this.programId = builder.programId;
        this.chargeType = builder.chargeType;
        this.movieLength = builder.movieLength;
        this.playId = builder.playId;
        this.bufferTime = builder.bufferTime;
        this.location = builder.location;
        this.endType = builder.endType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Reusable: each build() creates a fresh bean from the current values, and later Builder
     * changes do not alter beans already built.
     */
    public static final class Builder {
        private String subtype;
        private String seriesId;
        private String programId;
        private String chargeType;
        private String movieLength;
        private String playId;
        private String bufferTime;
        private String location;
        private String endType;

        private Builder() {
        }

        /**
         * Each setter returns this for chaining; setting a value twice keeps the last one.
         */
        public Builder subtype(String val) {
            subtype = val;
            return this;
        }

        public Builder seriesId(String val) {
            seriesId = val;
            return this;
        }

        public Builder programId(String val) {
            programId = val;
            return this;
        }

        public Builder chargeType(String val) {
            chargeType = val;
            return this;
        }
        public Builder movieLength(String val) {
            movieLength = val;
            return this;
        }
        public Builder playId(String val) {
            playId = val;
            return this;
        }
        public Builder bufferTime(String val) {
            bufferTime = val;
            return this;
        }

        public Builder location(String val) {
            location = val;
            return this;
        }
        public Builder endType(String val) {
            endType = val;
            return this;
        }

        public WeiLaiLogBean build() {
            return new WeiLaiLogBean(this);
        }
    }
}
