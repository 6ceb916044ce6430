/*
 * Event message carrying one action string, set by the constructor in a public field.
 */
package com.brivetor.lib_common.bean.vo;

public class EnvenBusMessage {

    public String mAction;

    public EnvenBusMessage(String action) {
        this.mAction = action;
    }
}
