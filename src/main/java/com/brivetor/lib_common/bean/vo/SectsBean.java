/*
 * Read-only pair of a section name and its ImgJson images, with no setters.
 */
package com.brivetor.lib_common.bean.vo;

public class SectsBean {

    private String name;
    private ImgJson imgs;

    public String getName() {
        return name;
    }

    public ImgJson getImgs() {
        return imgs;
    }
}
