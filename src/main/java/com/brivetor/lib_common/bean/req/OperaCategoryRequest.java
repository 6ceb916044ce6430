/*
 * Opera category request filled through setters with a free flag, a type, a project, a user, and
 * the caller's ip and province.
 */
package com.brivetor.lib_common.bean.req;

public class OperaCategoryRequest {

    /**
     * Integer flag that stays 0 when setFree is not called.
     */
    private int free;
    private String ip;
    private String project;
    private String province;
    private String type;
    private String userId;

    public void setFree(int free) {
        this.free = free;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
