/*
 * Response subclass carrying one ElementVo; every constructor leaves element null, and within this
 * class only setElement assigns it.
 */
package com.dr.iptv.msg.res.page;

import com.dr.iptv.msg.res.base.Response;
import com.brivetor.lib_common.bean.vo.ElementVo;

public class InitPageResponse  extends Response {

    private ElementVo element;
    public InitPageResponse(){

    }
    public ElementVo getElement() {
        return element;
    }

    public void setElement(ElementVo element) {
        this.element = element;
    }

    /**
     * Passes stream number, status and message to Response; the two-argument form below omits the
     * stream number.
     */
    public InitPageResponse(String streamNo, int status, String message) {
        super(streamNo, status, message);
    }

    public InitPageResponse(int status, String message) {
        super(status, message);
    }

}
