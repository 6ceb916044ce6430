/*
 * Holds device details (macAddr, midwareVersion, stbType), a region, and int platform and
 * resolution codes for one user. Setters store each value unchecked; platform and resolution read
 * 0 until set, which cannot be told apart from an explicit 0.
 */
package com.dr.iptv.msg.req.user.info;

public class UserInfoSynRequest {

    private String macAddr;
    private String midwareVersion;
    private int platform;
    private String region;
    private int resolution;
    private String stbType;
    private String userId;

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public void setMidwareVersion(String midwareVersion) {
        this.midwareVersion = midwareVersion;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setStbType(String stbType) {
        this.stbType = stbType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
