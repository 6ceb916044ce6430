/*
 * Holds a list of SynVo records, each a flat set of package, purchase and membership fields. Every
 * field is stored as given and read back unchanged; nothing here parses prices, times or URIs or
 * checks one field against another.
 */
package com.brivetor.lib_common.bean.response;

import com.dr.iptv.msg.res.base.Response;

import java.util.List;

public class ObrilorDataResponse extends Response {
    /**
     * Null until setSynVo runs; the getter returns the same list object it was given, so changes a
     * caller makes to it show up here.
     */
    private List<SynVo> synVo;

    public List<SynVo> getSynVo() {
        return synVo;
    }

    public void setSynVo(List<SynVo> synVo) {
        this.synVo = synVo;
    }

    /**
     * Static nested, so a SynVo can be built without an enclosing ObrilorDataResponse.
     */
    public static class SynVo {
        private String appPackage;
        /**
         * buyUri and unsignUri are plain Strings; nothing here checks that they are well-formed or
         * that either is present.
         */
        private String buyUri;
        /**
         * isSignCommodity and isVip are primitive ints, so they read 0 when never set, while
         * vipStatus is a String that reads null instead.
         */
        private int isSignCommodity;
        private int isVip;
        /**
         * packageId reads 0 when unset, which callers cannot tell apart from a real id of 0.
         */
        private int packageId;
        private String packageName;
        /**
         * Kept as a String, so any formatting is returned as given and callers must parse it
         * before doing arithmetic.
         */
        private String price;
        private String recordNumber;
        private String serviceProvider;
        private String unsignUri;
        private String vipDescription;
        /**
         * Start and end times are Strings; nothing here parses them or checks that the start comes
         * before the end.
         */
        private String vipEndTime;
        private String vipIcon;
        private String vipName;
        private String vipStartTime;
        private String vipStatus;

        public String getAppPackage() {
            return appPackage;
        }

        public String getBuyUri() {
            return buyUri;
        }

        public int getIsSignCommodity() {
            return isSignCommodity;
        }

        public int getIsVip() {
            return isVip;
        }

        public int getPackageId() {
            return packageId;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPrice() {
            return price;
        }

        public String getRecordNumber() {
            return recordNumber;
        }

        public String getServiceProvider() {
            return serviceProvider;
        }

        public String getUnsignUri() {
            return unsignUri;
        }

        public String getVipDescription() {
            return vipDescription;
        }

        public String getVipEndTime() {
            return vipEndTime;
        }

        public String getVipIcon() {
            return vipIcon;
        }

        public String getVipName() {
            return vipName;
        }

        public String getVipStartTime() {
            return vipStartTime;
        }

        public String getVipStatus() {
            return vipStatus;
        }

        public void setAppPackage(String appPackage) {
            this.appPackage = appPackage;
        }

        public void setBuyUri(String buyUri) {
            this.buyUri = buyUri;
        }

        public void setIsSignCommodity(int isSignCommodity) {
            this.isSignCommodity = isSignCommodity;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }

        public void setPackageId(int packageId) {
            this.packageId = packageId;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setRecordNumber(String recordNumber) {
            this.recordNumber = recordNumber;
        }

        public void setServiceProvider(String serviceProvider) {
            this.serviceProvider = serviceProvider;
        }

        public void setUnsignUri(String unsignUri) {
            this.unsignUri = unsignUri;
        }

        public void setVipDescription(String vipDescription) {
            this.vipDescription = vipDescription;
        }

        public void setVipEndTime(String vipEndTime) {
            this.vipEndTime = vipEndTime;
        }

        public void setVipIcon(String vipIcon) {
            this.vipIcon = vipIcon;
        }

        public void setVipName(String vipName) {
            this.vipName = vipName;
        }

        public void setVipStartTime(String vipStartTime) {
            this.vipStartTime = vipStartTime;
        }

        public void setVipStatus(String vipStatus) {
            this.vipStatus = vipStatus;
        }
    }
}
