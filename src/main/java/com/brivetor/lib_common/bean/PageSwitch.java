/*
 * Carries one int position that this class only reads; it has no setter.
 */
package com.brivetor.lib_common.bean;

public class PageSwitch {

    private int postion;

    public int getPostion() {
        return postion;
    }
}
