/*
 * Mutable holder of user ID, device ID, user type, province and city for reports, with getters,
 * setters, toString and a clone that copies the five values through the full constructor.
 */
package com.prisazo.platform.report;

import androidx.annotation.NonNull;

public class CommonInfo {
    private String userId;
    private String deviceId;
    private String userType;
    private String province;
    private String city;

    //构造函数构造对象
    public CommonInfo() {

        // Every field starts as an empty string; the setters and the five-argument constructor
        // store values as given, null included.
        this("",
                "",
                "",
                "",
                "");
    }

    //getter
    public String getCity() {
        return city;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getProvince() {
        return province;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserType() {
        return userType;
    }

    //setter

    public void setCity(String city) {
        // No null check here, so a null city is kept and toString prints it as "null".
        this.city = city;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    public void setProvince(String province) {
        this.province = province;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @NonNull
    @Override
    public String toString() {
        return "CommonInfo{" +
                "userId='" + userId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", userType='" + userType + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                '}';
    }
    @NonNull
    @Override
    public CommonInfo clone() {
        // Arguments follow the constructor order userId, deviceId, userType, province, city, and
        // the copy shares the same string objects.
        return new CommonInfo(
                this.userId,
                this.deviceId,
                this.userType,
                this.province,
                this.city
        );
    }
    //构造函数
    public CommonInfo(String userId, String deviceId, String userType, String province, String city) {
       this.userId = userId;
        this.deviceId = deviceId;
        this.userType = userType;
        this.province = province;
        this.city = city;
    }
}
