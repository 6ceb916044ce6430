/*
 * Request data for login init. The private fields are written only through their setters, and the
 * remaining fields are public and assigned directly. No getters exist.
 */
package com.brivetor.lib_member.bean;

public class LoginInitRequest {
    private String userId;
    private int platform;
    private int resolution;
    private String stbType;
    private String province;
    /**
     * The setters store the caller's array itself, so later changes to that array show in the
     * request.
     */
    private String[] productCode;
    private String region;
    private String[] project;
    private String ip;
    private String macAddr;
    private String cityCode;
    private String userToken;
    /**
     * Public fields are assigned directly, with no setters.
     */
    public String memberId;
    public String item;
    public String stbNo;
    public String stbName;
    public String proVersion;
    public String chanel;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setStbType(String stbType) {
        this.stbType = stbType;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProductCode(String[] productCode) {
        this.productCode = productCode;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setProject(String[] project) {
        this.project = project;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
