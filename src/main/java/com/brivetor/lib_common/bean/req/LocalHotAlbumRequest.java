/*
 * Request for locally hot albums, filled through setters with location data (area, province, ip),
 * a count, an item, a project and a user.
 */
package com.brivetor.lib_common.bean.req;

public class LocalHotAlbumRequest {

    private String area;
    /**
     * Number of albums asked for, which stays 0 unless setCount is called.
     */
    private int count;
    private String ip;
    private String item;
    private String project;
    private String province;
    private String userId;

    public void setArea(String area) {
        this.area = area;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
