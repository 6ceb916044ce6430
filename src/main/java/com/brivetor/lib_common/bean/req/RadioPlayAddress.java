/*
 * Request for a radio play address by resource code and type, plus a px integer, each set through
 * a setter.
 */
package com.brivetor.lib_common.bean.req;

public class RadioPlayAddress {

    private int px;
    private String resCode;
    private int resType;

    public void setPx(int px) {
        this.px = px;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }
}
