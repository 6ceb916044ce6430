/*
 * Plain holder of two public int fields, high and wide.
 */
package com.brivetor.lib_common.ui.activity.test;

public class TestBean {

    public int high;
    public int wide;
}
