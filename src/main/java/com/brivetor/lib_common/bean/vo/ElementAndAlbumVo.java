/*
 * Mutable record of one element or album entry, holding a code, element type and value, a free
 * flag, a name and three image strings. Values go in and out through plain accessors with no
 * checks or conversions, and unset fields stay null or 0.
 */
package com.brivetor.lib_common.bean.vo;

public class ElementAndAlbumVo {

    private String code;
    private String eleType;
    private String eleValue;
    /**
     * An int, so a flag that was never set reads as 0; this class gives no meaning to any value.
     */
    private int freeFlag;
    private String imgDesA;
    private String name;
    private String imageVA;
    private String img;

    public String getCode() {
        return code;
    }

    public String getEleType() {
        return eleType;
    }

    public String getEleValue() {
        return eleValue;
    }

    public int getFreeFlag() {
        return freeFlag;
    }

    public String getImgDesA() {
        return imgDesA;
    }

    public String getName() {
        return name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEleType(String eleType) {
        this.eleType = eleType;
    }

    public void setEleValue(String eleValue) {
        this.eleValue = eleValue;
    }

    public void setFreeFlag(int freeFlag) {
        this.freeFlag = freeFlag;
    }

    public void setImageVA(String imageVA) {
        this.imageVA = imageVA;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImgDesA(String imgDesA) {
        this.imgDesA = imgDesA;
    }

    public void setName(String name) {
        this.name = name;
    }
}
