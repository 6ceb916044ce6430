/*
 * Extends the shared Response type with a single ActInfo payload behind a plain getter and setter.
 */
package com.brivetor.lib_common.bean.response;

import com.dr.iptv.msg.res.base.Response;
import com.brivetor.lib_common.bean.vo.ActInfo;

public class ActInfoResponse extends Response {
    private ActInfo actInfo;

    public ActInfo getActInfo() {
        return actInfo;
    }

    public void setActInfo(ActInfo actInfo) {
        this.actInfo = actInfo;
    }
}
