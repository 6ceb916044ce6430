package com.brivetor.lib_common.bean;

/**
 * Error handed down an Rx error path: a message and the kind of failure (3 = no data).
 */
public class NetError extends Exception {

    private final int type;

    public NetError(String msg, int type) {
        super(msg);
        this.type = type;
    }
}
