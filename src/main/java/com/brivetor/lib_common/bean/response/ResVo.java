/*
 * Extends the com.dr.iptv ResVo with one extra String, videoType, which stays null until set.
 */
package com.brivetor.lib_common.bean.response;

public class ResVo extends com.dr.iptv.msg.vo.ResVo{
    private String videoType;

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }
}
