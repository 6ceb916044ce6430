/*
 * Carries a piece of content's descriptive fields as strings that start empty rather than null:
 * type, id, title, album, category, author and two extension values. Instances come from the
 * no-argument constructor, the eleven-argument constructor, or the nested Builder. The Builder's
 * build passes its own eleven fields by position to that constructor, and clone does the same with
 * the current values. There are getters but no setters, so values are fixed once an instance is
 * constructed.
 */
package com.prisazo.platform.report;

public class SmartBusinessInfo {
  /** 内容类型 */
  private String contentType = "";
  /** 内容 ID */
  private String contentId = "";
  /** 内容名称 */
  private String contentTitle = "";
  /** 专辑 ID */
  private String albumId = "";
  /** 专辑名称 */
  private String albumName = "";
  /** 内容分类 */
  private String categoryName = "";
  /** 作者 ID */
  private String authorId = "";
  /** 作者名称 */
  private String authorName = "";
  /**
   * Unlike its neighbours this field has no description; it is filled by the constructor's ninth
   * parameter and read by getAuthorType.
   */
  private String authorType = "";
  /** 扩展字段1 */
  private String extAttr1 = "";
  /** 扩展字段2 */
  private String extAttr2 = "";

  /** 所有字段均为空字符串 */
  public SmartBusinessInfo() {
  }

  /**
   * All eleven parameters are Strings bound by position, so swapping two arguments still compiles
   * but stores values in the wrong fields. Null arguments are stored as given and replace the
   * empty-string defaults.
   */
  public SmartBusinessInfo(String contentType, String contentId, String title, String albumId, String albumName, String categoryName, String authorId, String authorName, String authorType,String extAttr1, String extAttr2) {
    this.contentType = contentType;
    this.contentId = contentId;
    this.contentTitle = title;
    this.albumId = albumId;
    this.albumName = albumName;
    this.categoryName = categoryName;
    this.authorId = authorId;
    this.authorName = authorName;
    this.authorType = authorType;
    this.extAttr1 = extAttr1;
    this.extAttr2 = extAttr2;
  }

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

  @Override
  public String toString() {
    // Lists all eleven fields with their values in quotes, so an empty value prints as '' and a
    // null one as 'null'.
    return "SmartBusinessInfo{" +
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

  @Override
  public SmartBusinessInfo clone() {
    // Returns a fresh instance through the eleven-argument constructor instead of Object.clone.
    // The String references are shared, which is harmless because Strings are immutable.
    return new SmartBusinessInfo(contentType,contentId,contentTitle,albumId,albumName,categoryName,
            authorId,authorName,authorType,extAttr1,extAttr2);
  }

  /**
   * Collects the same eleven fields with empty-string defaults; any setter left uncalled leaves
   * that field empty in the built object, and each setter returns this for chaining.
   */
  public static class Builder {
    /** 内容类型 */
    private String contentType = "";
    /** 内容 ID */
    private String contentId = "";
    /** 内容名称 */
    private String contentTitle = "";
    /** 专辑 ID */
    private String albumId = "";
    /** 专辑名称 */
    private String albumName = "";
    /** 内容分类 */
    private String categoryName = "";
    /** 作者 ID */
    private String authorId = "";
    /** 作者名称 */
    private String authorName = "";
    private String authorType = "";
    /** 扩展字段1 */
    private String extAttr1 = "";
    /** 扩展字段2 */
    private String extAttr2 = "";

    public SmartBusinessInfo build() {
      // The argument order must match the constructor's parameter order exactly; contentTitle
      // feeds the parameter named title.
      return new SmartBusinessInfo(contentType,contentId,contentTitle,albumId,albumName,categoryName,
              authorId,authorName,authorType,extAttr1,extAttr2);
    }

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
