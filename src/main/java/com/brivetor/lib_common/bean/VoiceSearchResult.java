/*
 * Holds a voice search reply: status code, text, stream number, server time, total and a list of
 * DataBean items, each of which may carry an ImgsBean. Every field in all three types is private,
 * with one getter and one setter and no checks, so whatever is stored is returned unchanged.
 * Fields typed Object accept any value, and callers must test the type before casting what their
 * getters return.
 */
package com.brivetor.lib_common.bean;

import java.util.List;

public class VoiceSearchResult {

    /**
     * Top-level status as an int; DataBean has its own code field, a String, which is separate
     * from this one.
     */
    private int code;
    /**
     * Typed Object, so its shape is not fixed here; getTag returns it uncast.
     */
    private Object tag;
    private String text;
    private String streamNo;
    /**
     * A long, read back exactly as set; no unit or clock is applied here.
     */
    private long timeNow;
    /**
     * Stored apart from data, and nothing here keeps it equal to data.size(); a reader that needs
     * the number of items at hand should count the list.
     */
    private int total;
    /**
     * Null until setData is called; getData hands back the same list, so changes made through it
     * alter this result.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public Object getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public String getStreamNo() {
        return streamNo;
    }

    public long getTimeNow() {
        return timeNow;
    }

    public int getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setStreamNo(String streamNo) {
        this.streamNo = streamNo;
    }

    public void setTimeNow(long timeNow) {
        this.timeNow = timeNow;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }
        /**
         * Static nested, so items can be created on their own, without an enclosing
         * VoiceSearchResult.
         */
        public static class DataBean {
        public ImgsBean getImgs() {
            return imgs;
        }

        public int getResType() {
            return resType;
        }

        public int getFreeFlag() {
            return freeFlag;
        }

        /**
         * The accessors capitalize the first letter of sSinglepay, giving getSSinglepay and
         * setSSinglepay; JavaBeans introspection keeps a name whose first two letters are capitals
         * as is, so the property is seen as SSinglepay, not sSinglepay.
         */
        public String getSSinglepay() {
            return sSinglepay;
        }

            /**
             * freeFlag, freeLimit and needBuy are plain ints that default to 0; this class gives
             * them no meaning and does not relate them to each other.
             */
            private int freeFlag;

        /**
         * playTime, vmsId, tags, freeLimitTime, redFlag, imageJson and tagNames are typed Object,
         * so any value, including a number, string, list or map, can be stored in them.
         */
        private Object playTime;
        private String subTitle;
        private Object vmsId;
        private String name;
        /**
         * A double that reads 0.0 until setScore is called, like every numeric field here, which
         * defaults to 0.
         */
        private double score;
        private int resType;
        private int clickTimes;
        private Object tags;
        private Object freeLimitTime;
        /**
         * newFlag and firstFlag are ints while redFlag is Object, so these flags need different
         * handling when read.
         */
        private int newFlag;
        private Object redFlag;
        private int allTime;
        private String code;
        private int firstFlag;
        /**
         * totalNum and curNum are independent ints; nothing here checks that curNum stays within
         * totalNum.
         */
        private int totalNum;
        private String sect;
        /**
         * img, imgsec and imgthi are separate String fields beside imgs and imageJson; no accessor
         * falls back from one to another.
         */
        private String img;
        private String des;
        private int needBuy;
        private int flag;
        private String artistCode;
        /**
         * Null until setImgs is called, so read getImgs only after a null check.
         */
        private ImgsBean imgs;
        private int freeLimit;
        /**
         * publishTime is a String kept as received; nothing here parses it into a date.
         */
        private String publishTime;
        private String artistName;
        /**
         * sort is only stored; the order of the list in VoiceSearchResult is not changed by it
         * here.
         */
        private int sort;
        private String sSinglepay;
        private int curNum;
        private String imgthi;
        private String imgsec;
        private Object imageJson;
        private Object tagNames;

        public Object getPlayTime() {
            return playTime;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public Object getVmsId() {
            return vmsId;
        }

        public String getName() {
            return name;
        }

        public double getScore() {
            return score;
        }

        public int getClickTimes() {
            return clickTimes;
        }

        public Object getTags() {
            return tags;
        }

        public Object getFreeLimitTime() {
            return freeLimitTime;
        }

        public int getNewFlag() {
            return newFlag;
        }

        public Object getRedFlag() {
            return redFlag;
        }

        public int getAllTime() {
            return allTime;
        }

        public String getCode() {
            return code;
        }

        public int getFirstFlag() {
            return firstFlag;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public String getSect() {
            return sect;
        }

        public String getImg() {
            return img;
        }

        public String getDes() {
            return des;
        }

        public int getNeedBuy() {
            return needBuy;
        }

        public int getFlag() {
            return flag;
        }

        public String getArtistCode() {
            return artistCode;
        }

        public int getFreeLimit() {
            return freeLimit;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getArtistName() {
            return artistName;
        }

        public int getSort() {
            return sort;
        }

        public int getCurNum() {
            return curNum;
        }

        public String getImgthi() {
            return imgthi;
        }

        public String getImgsec() {
            return imgsec;
        }

        public Object getImageJson() {
            return imageJson;
        }

        public Object getTagNames() {
            return tagNames;
        }

        public void setFreeFlag(int freeFlag) {
            this.freeFlag = freeFlag;
        }

        public void setPlayTime(Object playTime) {
            this.playTime = playTime;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setVmsId(Object vmsId) {
            this.vmsId = vmsId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public void setResType(int resType) {
            this.resType = resType;
        }

        public void setClickTimes(int clickTimes) {
            this.clickTimes = clickTimes;
        }

        public void setTags(Object tags) {
            this.tags = tags;
        }

        public void setFreeLimitTime(Object freeLimitTime) {
            this.freeLimitTime = freeLimitTime;
        }

        public void setNewFlag(int newFlag) {
            this.newFlag = newFlag;
        }

        public void setRedFlag(Object redFlag) {
            this.redFlag = redFlag;
        }

        public void setAllTime(int allTime) {
            this.allTime = allTime;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setFirstFlag(int firstFlag) {
            this.firstFlag = firstFlag;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public void setSect(String sect) {
            this.sect = sect;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public void setNeedBuy(int needBuy) {
            this.needBuy = needBuy;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setArtistCode(String artistCode) {
            this.artistCode = artistCode;
        }

        public void setImgs(ImgsBean imgs) {
            this.imgs = imgs;
        }

        public void setFreeLimit(int freeLimit) {
            this.freeLimit = freeLimit;
        }

        public void setPublishTime(String publishTime) {
            this.publishTime = publishTime;
        }

        public void setArtistName(String artistName) {
            this.artistName = artistName;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setSSinglepay(String sSinglepay) {
            this.sSinglepay = sSinglepay;
        }

        public void setCurNum(int curNum) {
            this.curNum = curNum;
        }

        public void setImgthi(String imgthi) {
            this.imgthi = imgthi;
        }

        public void setImgsec(String imgsec) {
            this.imgsec = imgsec;
        }

        public void setImageJson(Object imageJson) {
            this.imageJson = imageJson;
        }

        public void setTagNames(Object tagNames) {
            this.tagNames = tagNames;
        }

            /**
             * Image set for one item. wh34 and wh169 are Strings while the other four fields are
             * Object, so only those two can be used as text without a cast.
             */
            public static class ImgsBean {
                private Object wh11;
                private Object sd;
                private String wh34;
                private Object hd;
                private Object wh57;
                private String wh169;

            /**
             * Each ImgsBean getter returns its field as stored, null until its setter runs.
             */
            public Object getWh11() {
                return wh11;
            }

            public Object getSd() {
                return sd;
            }

            public String getWh34() {
                return wh34;
            }

            public Object getHd() {
                return hd;
            }

            public Object getWh57() {
                return wh57;
            }

            public String getWh169() {
                return wh169;
            }

            public void setWh11(Object wh11) {
                this.wh11 = wh11;
            }

            public void setSd(Object sd) {
                this.sd = sd;
            }

            public void setWh34(String wh34) {
                this.wh34 = wh34;
            }

            public void setHd(Object hd) {
                this.hd = hd;
            }

            public void setWh57(Object wh57) {
                this.wh57 = wh57;
            }

            public void setWh169(String wh169) {
                this.wh169 = wh169;
            }
        }
    }
}
