/*
 * Stores a single device id string behind a getter and setter, and it is null until setDeviceId is
 * called.
 */
package com.brivetor.lib_common.bean.welai;

public class WeiLaiUserBean {
    private String mDeviceId;

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }
}
