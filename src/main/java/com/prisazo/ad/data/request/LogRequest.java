/*
 * Log entry for one ad action: the position type given to the constructor plus ad id, action type
 * and show time, all settable, with toString building a JSON-like text of the four.
 */
package com.prisazo.ad.data.request;

/**
 * 日志请求类
 */
public class LogRequest extends BaseAdRequest {
    /**
     * Public fields, so callers can also write them without going through the setters.
     */
    public String adActionType;
    public String adId;

    public LogRequest(String adPosType) {
        mAdPosType = adPosType;
    }

    public String getAdActionType() {
        return adActionType;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdPosType() {
        return mAdPosType;
    }

    public long getShowTime() {
        return mShowTime;
    }

    public void setAdActionType(String actionType) {
        adActionType = actionType;
    }

    public void setAdId(String id) {
        adId = id;
    }

    public void setAdPosType(String posType) {
        mAdPosType = posType;
    }

    public void setShowTime(long showTime) {
        mShowTime = showTime;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and a null prints as null, so the text is not
        // strict JSON.
        return "{" +
                "\"adId\":'" + adId + '\'' +
                ", \"adActionType\":'" + adActionType + '\'' +
                ", \"mShowTime\":" + mShowTime +
                ", \"mAdPosType\":'" + mAdPosType + '\'' +
                '}';
    }

    private String mAdPosType;
    private long mShowTime;
}
