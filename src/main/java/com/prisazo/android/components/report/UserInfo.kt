/*
 * Holds one user's device, app, location and account attributes as strings and turns them into a
 * single JSON object string. Every field defaults to empty except promotionFlag, which defaults to
 * "0". toJson builds the object by hand, passing each key and value to jsonField and joining the
 * pairs with commas.
 */
package com.prisazo.android.components.report

/**
 * 上报用的用户信息，[toJson] 按下划线风格的字段名序列化为 JSON。
 * */
data class UserInfo(
    val osType: String = "",
    val osVersion: String = "",
    val appVersion: String = "",
    val appItem: String = "",
    val appName: String = "",
    val appProject: String = "",
    val province: String = "",
    val city: String = "",
    val uid: String = "",
    val userId: String = "",
    val oaid: String = "",
    val deviceId: String = "",
    val deviceBrand: String = "",
    val deviceModel: String = "",
    val networkType: String = "",
    val carrier: String = "",
    val promotionFlag: String = "0",
    val userType: String = "",
) {
    /**
     * Always emits all eighteen keys in constructor order, even for a default instance, where
     * every value is empty apart from promotion_flag being "0".
     */
    internal fun toJson(): String {
        // The opening brace goes in first so that each pair below can be appended directly after
        // it.
        val sb = StringBuilder("{")
        sb.append(jsonField("os_type", osType)).append(",")
        sb.append(jsonField("os_version", osVersion)).append(",")
        sb.append(jsonField("app_version", appVersion)).append(",")
        sb.append(jsonField("app_item", appItem)).append(",")
        sb.append(jsonField("app_name", appName)).append(",")
        sb.append(jsonField("app_project", appProject)).append(",")
        sb.append(jsonField("province", province)).append(",")
        sb.append(jsonField("city", city)).append(",")
        sb.append(jsonField("uid", uid)).append(",")
        sb.append(jsonField("user_id", userId)).append(",")
        sb.append(jsonField("oaid", oaid)).append(",")
        sb.append(jsonField("device_id", deviceId)).append(",")
        sb.append(jsonField("device_brand", deviceBrand)).append(",")
        sb.append(jsonField("device_model", deviceModel)).append(",")
        sb.append(jsonField("network_type", networkType)).append(",")
        sb.append(jsonField("carrier", carrier)).append(",")
        sb.append(jsonField("promotion_flag", promotionFlag)).append(",")
        // The last pair takes no trailing comma, so a field added after it needs a comma appended
        // here first.
        sb.append(jsonField("user_type", userType))
        sb.append("}")
        return sb.toString()
    }
}
