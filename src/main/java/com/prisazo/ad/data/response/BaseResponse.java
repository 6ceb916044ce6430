/*
 * Base of ad server replies, with a code and a msg. code starts at -1, so a reply that never sets
 * it fails isSuccess; isSuccess holds only when code equals 0.
 */
package com.prisazo.ad.data.response;

/**
 * 广告服务器响应基类：返回码和说明
 */
public class BaseResponse {
    public static final int CODE_SUCCESS = 0;

    private int code = -1;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
