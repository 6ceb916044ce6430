/*
 * Reply carrying one ResVo, named by its full path, alongside the Response fields.
 */
package com.dr.iptv.msg.res.res;

import com.dr.iptv.msg.res.base.Response;

public class ResInfoResponse extends Response {

    private com.dr.iptv.msg.vo.ResVo res;

    public com.dr.iptv.msg.vo.ResVo getRes() {
        return res;
    }
}
