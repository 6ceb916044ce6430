/*
 * Base reply that every response class here extends: an int code, a text message, a streamNo and
 * an untyped object b, each with a getter and a setter. The two-argument constructor leaves
 * streamNo null, and the three-argument one sets everything except b. The no-argument constructor
 * leaves code at 0, which is not the success value.
 */
package com.dr.iptv.msg.res.base;

/**
 * Common base of the protocol responses: {code, text, streamNo} and the server tag b.
 * code 10000000 means success.
 */
public class Response {

    private int code;
    private String text;
    private String streamNo;
    private Object b;

    public Response() {
    }

    public Response(int status, String message) {
        this.code = status;
        this.text = message;
    }

    public Response(String streamNo, int status, String message) {
        this.streamNo = streamNo;
        this.code = status;
        this.text = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getStreamNo() {
        return streamNo;
    }

    public void setStreamNo(String streamNo) {
        this.streamNo = streamNo;
    }

    public Object getB() {
        return b;
    }

    public void setB(Object b) {
        this.b = b;
    }
}
