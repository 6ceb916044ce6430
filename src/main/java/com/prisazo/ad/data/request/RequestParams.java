/*
 * Parameter set for one ad request; each new instance pulls appId and userId from AdManager's
 * config, while the other fields stay null, or 0 for count, until set.
 */
package com.prisazo.ad.data.request;

import com.prisazo.ad.manager.AdManager;

public class RequestParams {
    private String adPosType;
    private String appId;
    private int count;
    private String resCode;
    private String resName;
    private String spaceCode;
    private String userId;

    {
        // The instance initializer runs on every construction, before any constructor body, so
        // AdManager.getInstance().getConfig() must return a config whenever a RequestParams is
        // made; the setters can still replace both values afterwards.
        appId = AdManager.getInstance().getConfig().getAppId();
        userId = AdManager.getInstance().getConfig().getUserId();
    }

    public String getAdPosType() {
        return adPosType;
    }

    public String getAppId() {
        return appId;
    }

    public int getCount() {
        return count;
    }

    public String getResCode() {
        return resCode;
    }

    public String getResName() {
        return resName;
    }

    public String getSpaceCode() {
        return spaceCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setAdPosType(String posType) {
        adPosType = posType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public void setSpaceCode(String spaceCode) {
        this.spaceCode = spaceCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
