/*
 * Holds five reporting fields: content type, ID, title and two extension values. Both constructors
 * and the nested Builder turn null into an empty string, so the getters never return null. No
 * setters exist, so values are fixed at construction, and clone and toString copy and print the
 * same five values.
 */
package com.prisazo.platform.report;

import androidx.annotation.NonNull;

public class AIBusinessInfo {

    /**
     * 内容类型
     */
    private String contentType;
    /**
     * 内容ID
     */
    private String contentId;
    /**
     * 内容名称
     */
    private String contentTitle;
    /**
     * 扩展字段 1
     */
    private String extAttr1;
    /**
     * 扩展字段 2
     */
    private String extAttr2;

    //构造函数构造对象
    public AIBusinessInfo() {
        // Delegates to the five-argument constructor, so every field starts empty.
        this("",
                "",
                "",
                "",
                "");
    }

    @NonNull
    @Override
    public AIBusinessInfo clone() {
        // Makes a new object through the constructor instead of Object.clone, so the class needs
        // no Cloneable and no CloneNotSupportedException can arise; the copy shares the same
        // strings.
        return new AIBusinessInfo(
                this.contentType,
                this.contentId,
                this.contentTitle,
                this.extAttr1,
                this.extAttr2
        );
    }

    //getter
    public String getContentId() {
        return contentId;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getContentType() {
        return contentType;
    }

    public String getExtAttr1() {
        return extAttr1;
    }

    public String getExtAttr2() {
        return extAttr2;
    }

    @NonNull
    @Override
    public String toString() {
        return "AIBusinessInfo{" +
                "contentType='" + contentType + '\'' +
                ", contentId='" + contentId + '\'' +
                ", contentTitle='" + contentTitle + '\'' +
                ", extAttr1='" + extAttr1 + '\'' +
                ", extAttr2='" + extAttr2 + '\'' +
                '}';
    }

    public static class Builder {
        /**
         * Each field starts empty, so build() on an untouched Builder gives the same content as
         * new AIBusinessInfo().
         */
        private String contentType = "";
        private String contentId = "";
        private String contentTitle = "";
        private String extAttr1 = "";
        private String extAttr2 = "";

        public Builder() {
        }

        /**
         * build can be called many times; each call makes a new object from the Builder's current
         * values.
         */
        public AIBusinessInfo build() {
            return new AIBusinessInfo(
                    contentType,
                    contentId,
                    contentTitle,
                    extAttr1,
                    extAttr2
            );
        }

        public Builder setContentId(String contentId) {
            // Null becomes empty here too, and each setter returns this so calls chain: new
            // Builder().setContentId(null).build() has a contentId of "".
            this.contentId = contentId == null ? "" : contentId;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle == null ? "" : contentTitle;
            return this;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType == null ? "" : contentType;
            return this;
        }

        public Builder setExtAttr1(String extAttr1) {
            this.extAttr1 = extAttr1 == null ? "" : extAttr1;
            return this;
        }

        public Builder setExtAttr2(String extAttr2) {
            this.extAttr2 = extAttr2 == null ? "" : extAttr2;
            return this;
        }
    }


    //构造函数
    public AIBusinessInfo(String contentType, String contentId, String contentTitle, String extAttr1, String extAttr2) {
        // Argument order is type, ID, title, ext1, ext2, which clone and build both follow; since
        // all five are Strings, swapped arguments still compile.
        this.contentType = contentType == null ? "" : contentType;
        this.contentId = contentId == null ? "" : contentId;
        this.contentTitle = contentTitle == null ? "" : contentTitle;
        this.extAttr1 = extAttr1 == null ? "" : extAttr1;
        this.extAttr2 = extAttr2 == null ? "" : extAttr2;
    }
}
