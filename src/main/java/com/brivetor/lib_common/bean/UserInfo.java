package com.brivetor.lib_common.bean;

/**
 * The current user as held by constant.UserConfig and saved there as Gson JSON ("MemberConfig").
 * auth is the local entitlement state that BasePayHelper.setPayConfig maps from the server's order
 * (1 = ordered, 2 = free by the channel, 5 = ordered, 0 = not ordered, -10 = unknown); only a
 * positive state counts as VIP.
 */
public class UserInfo {

    public String memberId;
    public String userName;
    public String userImage;
    public String userToken;
    public String userProvinceId;
    public String userCityId;
    public int vipDays;
    public String vipValidDate;
    public int continueType;
    public String userFlag;
    public String promotionFlag;
    public boolean isTmjlVip;
    public boolean isBindWX;
    public boolean isXiaoDuVip;

    private int auth;
    private String nickName;
    private String phone;
    private String thirdId;
    private long uid;
    private String wxUnionId;
    private boolean isBindPhone;

    public boolean isVIP() {
        return auth > 0;
    }

    /**
     * The channel grants the user free membership (auth 2): the buy entries are hidden.
     */
    public boolean isChannelLimitFree() {
        return auth == 2;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getWxUnionId() {
        return wxUnionId;
    }

    public void setWxUnionId(String wxUnionId) {
        this.wxUnionId = wxUnionId;
    }

    public void setBindWX(boolean bindWX) {
        this.isBindWX = bindWX;
    }

    public void setBindPhone(boolean bindPhone) {
        this.isBindPhone = bindPhone;
    }
}
