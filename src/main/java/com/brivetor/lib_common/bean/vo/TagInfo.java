/*
 * Describes one tag with numeric tag and type ids, a name, a description, and image data held both
 * as a raw string and as an ImgJson.
 */
package com.brivetor.lib_common.bean.vo;

public class TagInfo {

    private int tagId;
    private int typeId;
    private String name;
    private String des;
    /**
     * imgstr and imgs are set independently, and nothing here derives one from the other, so
     * either can be null while the other is filled.
     */
    private String imgstr;
    private ImgJson imgs;

    public String getDes() {
        return des;
    }

    public ImgJson getImgs() {
        return imgs;
    }

    public String getImgstr() {
        return imgstr;
    }

    public String getName() {
        return name;
    }

    public int getTagId() {
        return tagId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setImgs(ImgJson imgs) {
        this.imgs = imgs;
    }

    public void setImgstr(String imgstr) {
        this.imgstr = imgstr;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
