/*
 * Plain mutable data holder for one layout element, where each private field has a matching getter
 * and setter that read or write it directly, with no validation, conversion or shared state.
 * Several fields are declared as Object rather than a concrete type, so readers must check what
 * was stored before casting. Apart from crsFlag, which is set to 0 explicitly, fields keep Java
 * defaults until a setter or the one-argument constructor fills them.
 */
package com.brivetor.lib_common.bean.vo;

/**
 * No equals, hashCode or toString overrides, so two instances with identical field values compare
 * unequal and print as the default identity string.
 */
public class ElementVo  {
        private int layoutSeq;
        private String partType;
        private String imageVA;
        /**
         * imageVA and imageVB are String, but their json companions are Object, and nothing here
         * keeps a string and its companion in step.
         */
        private Object imageVAjson;
        private String imageVB;
        private Object imageVBjson;
        /**
         * Unlike imageVA and imageVB, imageVC is Object, so getImageVC may return a value that is
         * not a String.
         */
        private Object imageVC;
        private Object imageVCjson;
        private Object leftMark;
        private Object rightMark;
        private String eleValue;
        /**
         * eleId is a String while the four neighbouring id fields below are Object, so the two
         * kinds cannot be compared without conversion.
         */
        private String eleId;
        private String eleName;
        private int freeFlag;
        /**
         * These four id fields are never compared or resolved in this class; null means none was
         * set.
         */
        private Object downId;
        private Object upId;
        private Object leftId;
        private Object rightId;
        private String eleType;
        private String imgDesA;
        private Object leftMarkJson;
        private Object rightMarkJson;
        private String displayName;
        private String markWords;
        /**
         * freeLimitTime is a String while freeLimit is an int, and neither is parsed or checked
         * against the other here.
         */
        private String freeLimitTime;
        private int freeLimit;
        /**
         * The boolean property uses an is-prefixed getter, following the JavaBean naming for
         * booleans, and it defaults to false.
         */
        private boolean bannerAd;


        /**
         * width, height, leftMargin and topMargin are plain ints with no range check, so zero or
         * negative values are stored as given.
         */
        private int width;

        private int height;
        private int leftMargin;
        private int topMargin;
        private int partSeq;
        private int resType;
        /**
         * The explicit 0 equals the int default, so an element built without setCrsFlag does not
         * play the corner ad.
         */
        private int crsFlag = 0;// 是否播放边角的小广告 1：播放  其他：不播放
        private Object beginDate;// 画廊的开始时间，点播不使用


        /**
         * Declared explicitly because the class also has a String constructor, and without it new
         * ElementVo() would not compile.
         */
        public ElementVo() {
        }

        /**
         * Returns Object, so a caller must check whether it holds a string, a number or something
         * else before treating it as a time.
         */
        public Object getBeginDate() {
                return beginDate;
        }

        public int getCrsFlag() {
                return crsFlag;
        }

        public String getDisplayName() {
                return displayName;
        }

        public Object getDownId() {
                return downId;
        }

        public String getEleId() {
                return eleId;
        }

        public String getEleName() {
                return eleName;
        }

        public String getEleType() {
                return eleType;
        }

        public String getEleValue() {
                return eleValue;
        }

        public int getFreeFlag() {
                return freeFlag;
        }

        public int getFreeLimit() {
                return freeLimit;
        }

        public String getFreeLimitTime() {
                return freeLimitTime;
        }

        public int getHeight() {
                return height;
        }

        public String getImageVA() {
                return imageVA;
        }

        public Object getImageVAjson() {
                return imageVAjson;
        }

        public String getImageVB() {
                return imageVB;
        }

        public Object getImageVBjson() {
                return imageVBjson;
        }

        public Object getImageVC() {
                return imageVC;
        }

        public Object getImageVCjson() {
                return imageVCjson;
        }

        public String getImgDesA() {
                return imgDesA;
        }

        public int getLayoutSeq() {
                return layoutSeq;
        }

        public Object getLeftId() {
                return leftId;
        }

        public int getLeftMargin() {
                return leftMargin;
        }

        public Object getLeftMark() {
                return leftMark;
        }

        public Object getLeftMarkJson() {
                return leftMarkJson;
        }

        public String getMarkWords() {
                return markWords;
        }

        public int getPartSeq() {
                return partSeq;
        }

        public String getPartType() {
                return partType;
        }

        public int getResType() {
                return resType;
        }

        public Object getRightId() {
                return rightId;
        }

        public Object getRightMark() {
                return rightMark;
        }

        public Object getRightMarkJson() {
                return rightMarkJson;
        }

        public int getTopMargin() {
                return topMargin;
        }

        public Object getUpId() {
                return upId;
        }

        public int getWidth() {
                return width;
        }

        public boolean isBannerAd() {
                return bannerAd;
        }

        public void setBannerAd(boolean bannerAd) {
                this.bannerAd = bannerAd;
        }

        public void setBeginDate(Object beginDate) {
                this.beginDate = beginDate;
        }

        /**
         * The value is stored unchanged, so 2 or -1 both count as not playing under the field's
         * rule, and only 1 plays.
         */
        public void setCrsFlag(int crsFlag) {
                this.crsFlag = crsFlag;
        }

        public void setDisplayName(String displayName) {
                this.displayName = displayName;
        }

        public void setDownId(Object downId) {
                this.downId = downId;
        }

        public void setEleId(String eleId) {
                this.eleId = eleId;
        }

        public void setEleName(String eleName) {
                this.eleName = eleName;
        }

        public void setEleType(String eleType) {
                this.eleType = eleType;
        }

        public void setEleValue(String eleValue) {
                this.eleValue = eleValue;
        }

        public void setFreeFlag(int freeFlag) {
                this.freeFlag = freeFlag;
        }

        public void setFreeLimit(int freeLimit) {
                this.freeLimit = freeLimit;
        }

        public void setFreeLimitTime(String freeLimitTime) {
                this.freeLimitTime = freeLimitTime;
        }

        public void setHeight(int height) {
                this.height = height;
        }

        public void setImageVA(String imageVA) {
                this.imageVA = imageVA;
        }

        public void setImageVAjson(Object imageVAjson) {
                this.imageVAjson = imageVAjson;
        }

        public void setImageVB(String imageVB) {
                this.imageVB = imageVB;
        }

        public void setImageVBjson(Object imageVBjson) {
                this.imageVBjson = imageVBjson;
        }

        public void setImageVC(Object imageVC) {
                this.imageVC = imageVC;
        }

        public void setImageVCjson(Object imageVCjson) {
                this.imageVCjson = imageVCjson;
        }

        public void setImgDesA(String imgDesA) {
                this.imgDesA = imgDesA;
        }

        public void setLayoutSeq(int layoutSeq) {
                this.layoutSeq = layoutSeq;
        }

        public void setLeftId(Object leftId) {
                this.leftId = leftId;
        }

        public void setLeftMargin(int leftMargin) {
                this.leftMargin = leftMargin;
        }

        public void setLeftMark(Object leftMark) {
                this.leftMark = leftMark;
        }

        public void setLeftMarkJson(Object leftMarkJson) {
                this.leftMarkJson = leftMarkJson;
        }

        public void setMarkWords(String markWords) {
                this.markWords = markWords;
        }

        public void setPartSeq(int partSeq) {
                this.partSeq = partSeq;
        }

        public void setPartType(String partType) {
                this.partType = partType;
        }

        public void setResType(int resType) {
                this.resType = resType;
        }

        public void setRightId(Object rightId) {
                this.rightId = rightId;
        }

        public void setRightMark(Object rightMark) {
                this.rightMark = rightMark;
        }

        public void setRightMarkJson(Object rightMarkJson) {
                this.rightMarkJson = rightMarkJson;
        }

        public void setTopMargin(int topMargin) {
                this.topMargin = topMargin;
        }

        public void setUpId(Object upId) {
                this.upId = upId;
        }

        public void setWidth(int width) {
                this.width = width;
        }

        /**
         * Sets only imgDesA, so every other field keeps its default; for example crsFlag stays 0,
         * width stays 0 and bannerAd stays false.
         */
        public ElementVo(String imgDesA) {
                this.imgDesA = imgDesA;
        }
}
