package com.brivetor.lib_common.bean;

/**
 * Error handed down an Rx error path: a message and the kind of failure (3 = no data).
 */
public class NetError extends Exception {

    public static final int ParseError = 0;
    public static final int NoConnectError = 1;
    public static final int AuthError = 2;
    public static final int NoDataError = 3;
    public static final int BusinessError = 4;
    public static final int OtherError = 5;

    private int type;

    public NetError(String msg, int type) {
        super(msg);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
