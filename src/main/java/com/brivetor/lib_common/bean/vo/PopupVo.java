/*
 * Describes one popup element: its id and name, type and value, images, layer, position and rule,
 * plus a message text and message type. Some fields are public and may be written directly, while
 * others change only through their setters. msgText and msgType have no accessors, so callers use
 * the fields themselves.
 */
package com.brivetor.lib_common.bean.vo;

public class PopupVo {

    private String eleId;
    private String eleName;
    public String eleType;
    public String eleValue;
    public String image;
    private String imageVA;
    public String imgFocus;
    /**
     * Plain ints with no range check; a value never set reads as 0.
     */
    public int layer;
    private int position;
    public int rule;
    private String url;
    public String msgText;
    public int msgType;

    public String getEleId() {
        return eleId;
    }

    public String getEleName() {
        return eleName;
    }

    public String getEleType() {
        return eleType;
    }

    public String getEleValue() {
        return eleValue;
    }

    public String getImage() {
        return image;
    }

    public String getImageVA() {
        return imageVA;
    }

    public String getImgFocus() {
        return imgFocus;
    }

    public int getLayer() {
        return layer;
    }

    public int getPosition() {
        return position;
    }

    public int getRule() {
        return rule;
    }

    public void setEleName(String eleName) {
        this.eleName = eleName;
    }

    public void setEleType(String eleType) {
        this.eleType = eleType;
    }

    public void setEleValue(String eleValue) {
        this.eleValue = eleValue;
    }

    public void setImageVA(String imageVA) {
        this.imageVA = imageVA;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
