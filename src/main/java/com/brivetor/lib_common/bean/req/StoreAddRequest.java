/*
 * Adds one resource to a user's stored list, giving the resource code and type, the item, project
 * and user, a limit number, and a source type and value, all set through setters.
 */
package com.brivetor.lib_common.bean.req;

public class StoreAddRequest {

    private String item;
    /**
     * Integer limit that stays 0 unless setLimitNum is called.
     */
    private int limitNum;
    private String project;
    private String resCode;
    private int resType;
    private int sourceType;
    private String sourceValue;
    private String userId;

    public void setItem(String item) {
        this.item = item;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setSourceValue(String sourceValue) {
        this.sourceValue = sourceValue;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
