/*
 * Holds one user's login context: province, region, stb type, int platform and resolution, and
 * arrays of product codes and projects. Strings and arrays stay null and ints stay 0 until their
 * setters run.
 */
package com.dr.iptv.msg.req.user.init;

public class LoginInitRequest {

    private int platform;
    private String[] productCode;
    private String[] project;
    private String province;
    private String region;
    private int resolution;
    private String stbType;
    private String userId;

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    /**
     * Stores the given array by reference, so editing it after the call changes this request; a
     * null array is kept as null.
     */
    public void setProductCode(String[] productCode) {
        this.productCode = productCode;
    }

    public void setProject(String[] project) {
        this.project = project;
    }

    public void setProvince(String province) {
        this.province = province;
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
