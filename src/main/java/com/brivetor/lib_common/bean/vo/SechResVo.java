/*
 * One search result holding a count, image, name and type, with getters only; this class itself
 * never assigns a field.
 */
package com.brivetor.lib_common.bean.vo;

public class SechResVo {

    private int count;
    private String image;
    private String name;
    private String type;

    public int getCount() {
        return count;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
