/*
 * Holds eleven content and author fields describing a business item, all of them strings that
 * default to "". Instances are made only through the nested Builder. Callers chain its setters and
 * then call build, which copies each builder field into a new object. That object then exposes
 * getters and toString but no setters, so its values cannot change after it is built.
 */
package com.brivetor.lib_common.report;

public class CustomBusinessInfo {

    /**
     * Because of the "" defaults, a field the builder never sets reads back as an empty string
     * rather than null. A null appears only if it was explicitly passed to a builder setter.
     */
    private String contentType = "";   //内容类型
    private String contentId = "";   //内容ID
    private String contentTitle = "";   //内容标题
    private String albumId = "";   //专辑id
    private String albumName = "";   //专辑名称
    private String categoryName = "";   //分类名称
    private String authorId = "";   //作者id
    private String authorName = "";   //作者姓名
    private String authorType = "";   //作者类型
    private String extAttr1 = "";   // 扩展属性1
    private String extAttr2 = "";   // 扩展属性2

    /**
     * Private so that Builder.build, which can reach it as a nested class, is the only way to
     * create an instance.
     */
    private CustomBusinessInfo() {
    }

    /**
     * Plain accessors. Each returns the value copied in by build, or "" when that field was never
     * set.
     */
    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorType() {
        return authorType;
    }

    public String getCategoryName() {
        return categoryName;
    }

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

    /**
     * Lists every field in declaration order with each value in single quotes, so an empty field
     * prints as '' and a null one prints as 'null'.
     */
    @Override
    public String toString() {
        return "CustomBusinessInfo{" +
                "contentType='" + contentType + '\'' +
                ", contentId='" + contentId + '\'' +
                ", contentTitle='" + contentTitle + '\'' +
                ", albumId='" + albumId + '\'' +
                ", albumName='" + albumName + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", authorId='" + authorId + '\'' +
                ", authorName='" + authorName + '\'' +
                ", authorType='" + authorType + '\'' +
                ", extAttr1='" + extAttr1 + '\'' +
                ", extAttr2='" + extAttr2 + '\'' +
                '}';
    }

    /**
     * Mirrors the outer fields with the same "" defaults. It is mutable and can be reused: each
     * build call takes a snapshot of the values it holds at that moment.
     */
    public static class Builder {
        private String contentType = "";   //内容类型
        private String contentId = "";   //内容ID
        private String contentTitle = "";   //内容标题
        private String albumId = "";   //专辑id
        private String albumName = "";   //专辑名称
        private String categoryName = "";   //分类名称
        private String authorId = "";   //作者id
        private String authorName = "";   //作者姓名
        private String authorType = "";   //作者类型
        private String extAttr1 = "";   // 扩展属性1
        private String extAttr2 = "";   // 扩展属性2

        /**
         * Copies the fields one by one. Strings are immutable, so setter calls made on the builder
         * after build do not change an object that was already returned.
         */
        public CustomBusinessInfo build() {
            CustomBusinessInfo customBusinessInfo = new CustomBusinessInfo();
            customBusinessInfo.contentType = this.contentType;
            customBusinessInfo.contentId = this.contentId;
            customBusinessInfo.contentTitle = this.contentTitle;
            customBusinessInfo.albumId = this.albumId;
            customBusinessInfo.albumName = this.albumName;
            customBusinessInfo.categoryName = this.categoryName;
            customBusinessInfo.authorId = this.authorId;
            customBusinessInfo.authorName = this.authorName;
            customBusinessInfo.authorType = this.authorType;
            customBusinessInfo.extAttr1 = this.extAttr1;
            customBusinessInfo.extAttr2 = this.extAttr2;
            return customBusinessInfo;
        }

        /**
         * Every setter stores its argument without checks, so null or "" is kept as given. Each
         * returns this to allow chaining, as in new
         * Builder().setAlbumId("a1").setContentId("c9").build().
         */
        public Builder setAlbumId(String albumId) {
            this.albumId = albumId;
            return this;
        }

        public Builder setAlbumName(String albumName) {
            this.albumName = albumName;
            return this;
        }

        public Builder setAuthorId(String authorId) {
            this.authorId = authorId;
            return this;
        }

        public Builder setAuthorName(String authorName) {
            this.authorName = authorName;
            return this;
        }

        public Builder setAuthorType(String authorType) {
            this.authorType = authorType;
            return this;
        }

        public Builder setCategoryName(String categoryName) {
            this.categoryName = categoryName;
            return this;
        }

        public Builder setContentId(String contentId) {
            this.contentId = contentId;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setExtAttr1(String extAttr1) {
            this.extAttr1 = extAttr1;
            return this;
        }

        public Builder setExtAttr2(String extAttr2) {
            this.extAttr2 = extAttr2;
            return this;
        }
    }
}
