// Stand-in for the BesTV Mplus ad SDK (vendor code, not served); only the members the in-tree glue
// (MplusAdHelper, MtrCacheTool2) uses. No ad address is configured here, so no ad is fetched.
package com.lanvezo.app.adsdk.api;

import java.util.List;

public class AdMplus {
    private EAdType type;
    private String cu;
    private String btu;
    private String pk;
    private String filter;
    private String requestID;
    private List<Mtr> mtrs;
    private List<Tracking> trackings;
    private long createTime;

    public EAdType getType() {
        return type;
    }

    public void setType(EAdType type) {
        this.type = type;
    }

    public String getCu() {
        return cu;
    }

    public void setCu(String cu) {
        this.cu = cu;
    }

    public void setBtu(String btu) {
        this.btu = btu;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public List<Mtr> getMtrs() {
        return mtrs;
    }

    public void setMtrs(List<Mtr> mtrs) {
        this.mtrs = mtrs;
    }

    public List<Tracking> getTrackings() {
        return trackings;
    }

    public void setTrackings(List<Tracking> trackings) {
        this.trackings = trackings;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
