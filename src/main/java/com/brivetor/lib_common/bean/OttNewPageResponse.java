/*
 * Models a page response as nested public-field types: the page with its settings and floors, and
 * each floor with its data elements. The only logic sits in Floor, where getDataNum, getLineNum
 * and getQueueType read comma-separated strings. A single value applies to every device; otherwise
 * index 0 is used on TV or pad and index 1 on a phone. Each chosen part goes through
 * NumberUtils.convert with 0 as the fallback argument.
 */
package com.brivetor.lib_common.bean;

import com.prisazo.core.utils.AppBaseUtils;
import com.prisazo.core.utils.NumberUtils;
import com.dr.iptv.msg.res.base.Response;

import java.util.List;

public class OttNewPageResponse extends Response {
    public Page page;
    public long timeNow;
    public String tag;

    public static class Page {
        public String alias;
        public String item;
        public String pageId;
        public int type;
        public String bgImage;
        public int templatesType;
        public String notice;
        public String listPosition;
        /**
         * 框体边框颜色
         */
        public String borderColor;

        /**
         * 框体激活色
         */
        public String borderColorActive;
        /**
         *  自动播放
         */
        public int autoPlay;
        public int chargeEdit;
        public int orderFlag;
        public String ptUrl;

        /**
         * Stays null until filled; nothing here supplies an empty default.
         */
        public List<Floor> floors;
    }

    public static class Floor{
        public String partId;
        public String partType;
        public String dataSource;
        public int partSeq;
        public String queueType;
        public String partName;
        public String lineNum;
        public String dataNum;
        public int showType;
        public int showEleNameFlag;
        public String applyApps;
        public int displayFlag;
        public List<Data> data;

        /**
         * For dataNum "6,4" a TV or pad gets 6 and a phone gets 4; for "8" every device gets 8.
         * Unlike getQueueType, there is no null check, so dataNum must be set before this is
         * called.
         */
        public int getDataNum() {
            String[] numArr = dataNum.split(",");
            if (numArr.length == 1) {
                //单一取值，不区分设备
                return NumberUtils.convert(numArr[0], 0);
            }
            // The device index is picked only when there are two or more parts; any parts after
            // index 1 are ignored.
            int device = 0;
            if (AppBaseUtils.isTV() || AppBaseUtils.isPad()) {
                //tv 、 pad
                device = 0;
            }else {
                //手机
                device = 1;
            }
            return NumberUtils.convert(numArr[device], 0);
        }
        /**
         * Same device rule applied to lineNum: "2,3" gives 2 on TV or pad and 3 on a phone.
         */
        public int getLineNum() {
            String[] numArr = lineNum.split(",");
            if (numArr.length == 1) {
                //单一取值，不区分设备
                return NumberUtils.convert(numArr[0], 0);
            }
            int device = 0;
            if (AppBaseUtils.isTV() || AppBaseUtils.isPad()) {
                //tv 、 pad
                device = 0;
            }else {
                //手机
                device = 1;
            }
            return NumberUtils.convert(numArr[device], 0);
        }

        public int getQueueType() {
            // A missing queueType yields 1 before any parsing, while a present value goes to
            // convert with fallback 0, so these two paths do not share a default.
            if(queueType == null){
                return 1;
            }
            String[] numArr = queueType.split(",");
            if (numArr.length == 1) {
                //单一取值，不区分设备
                return NumberUtils.convert(numArr[0], 0);
            }
            int device = 0;
            if (AppBaseUtils.isTV() || AppBaseUtils.isPad()) {
                //tv 、 pad
                device = 0;
            }else {
                //手机
                device = 1;
            }
            return NumberUtils.convert(numArr[device], 0);
        }
    }

    /**
     * One element inside a floor; plain public fields with no logic.
     */
    public static class Data {
        public String downId;
        public String eleId;
        public String eleValue;
        public String eleName;
        public String displayName;
        public int layoutSeq;
        public int width;
        public int height;
        public int leftMargin;
        public int topMargin;
        public int resType;
        public String eleType;
        public String leftId;
        public String rightId;
        public double score;
        public int crsFlag;
        public int freeFlag;
        public int freeLimit;
        public String freeLimitTime;
        public String orderby;
        public String imgDesA;
        public String audioUrl;
        public String reward;
        public int totalNum;
        public String imageVA;
        public String imageVB;
        public String imageVC;
        public boolean bannerAd;
        public String upId;
        public String leftMark;
        public String markWords;
        public String rightMark;
    }
}
