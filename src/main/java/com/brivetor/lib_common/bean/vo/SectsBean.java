package com.brivetor.lib_common.bean.vo;

public class SectsBean {

    private String name;

    public String getName() {
        return name;
    }
}
