/*
 * Recommendation request. User, province, item and project are captured at construction and count
 * defaults to 25. The caller supplies the album and program codes through setters.
 */
package com.brivetor.lib_common.bean.req;

import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.process.constant.ConstantValue;

public class RecommendSystemRequest {

//    上次播放专辑ID
    private String albumCode;
//    过客n首节目ID
    private String sect;
    /**
     * Taken from the current user when the object is built; setUserId can replace it.
     */
    private String userId = UserIdUtil.getCurrentId();
    /**
     * Defaults to 25 items unless setCount changes it.
     */
    private int count = 25;


    private String provinceCode = ConstantValue.provinceId;
    private String item = ConstantCommon.projectItem;
    private String project = ConstantValue.project;

    public String getAlbumCode() {
        return albumCode;
    }

    public int getCount() {
        return count;
    }

    public String getItem() {
        return item;
    }

    public String getProject() {
        return project;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    /**
     * The accessor pair is named sects but reads and writes the single string field sect.
     */
    public String getSects() {
        return sect;
    }

    public String getUserId() {
        return userId;
    }

    public void setAlbumCode(String albumCode) {
        this.albumCode = albumCode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setSects(String sect) {
        this.sect = sect;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
