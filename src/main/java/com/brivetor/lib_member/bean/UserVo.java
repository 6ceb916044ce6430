/*
 * User record with public profile fields. Province, city code, user token and IP are private with
 * getters only, so no code outside can set them.
 */
package com.brivetor.lib_member.bean;

public class UserVo {
    public String memberId;
    public String nickName;
    public String headImg;
    public String phone;
    public String userFlag;
    public String promotionFlag;
    private String province;
    private String cityCode;
    private String userToken;
    private String ip;

    public String getProvince() {
        return province;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getIp() {
        return ip;
    }
}
