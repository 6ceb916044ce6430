/*
 * Log request holding a message and a log type, of which only the message can be read back.
 */
package com.brivetor.lib_common.bean.req;

public class UniteLogRequest {

    private String msg;
    private String logType;

    public String getMsg() {
        return msg;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
