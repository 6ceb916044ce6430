/*
 * Response subclass carrying a single devUid string, null until setDevUid is called.
 */
package com.dr.iptv.msg.res.uums;

import com.dr.iptv.msg.res.base.Response;

public class DeviceUidResponse extends Response{
    private String devUid;

    public String getDevUid() {
        return devUid;
    }

    public void setDevUid(String devUid) {
        this.devUid = devUid;
    }
}
