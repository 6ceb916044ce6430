/*
 * Static wrapper that reports analytics events through BLogSdk. init starts the SDK, then
 * registers the device id as a parameter sent with events and applies the debug flag. Each event
 * helper builds a new HashMap of string fields and hands it to onEventObject, which passes it to
 * BLogSdk.send under a fixed event name. Play events are turned from an action number into an
 * event name, and their parameters are built from a PlayEvent by getVideoParam.
 */
package com.lanvezo.ott.blog;

import android.content.Context;
import android.text.TextUtils;

import com.lanvezo.blog.BGlobal;
import com.lanvezo.blog.BLogSdk;
import com.lanvezo.ott.auth.config.AuthConfig;
import com.lanvezo.ott.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class BlogSdkUtils {

    /**
     * BLogSdk.init runs before addSendParam and setDebug, so the device id and debug flag are
     * applied to an SDK that has already been initialised; isDebug is passed to both init and
     * setDebug.
     */
    public static void init(Context context, String appName,String appkey, boolean isDebug) {
        BLogSdk.init(context, appName, appkey, isDebug);
        addSendParam("deviceID", AuthConfig.getDeviceId());
        setDebug(isDebug);
    }

    /**
     * The id is written both to the global BGlobal.appid and to the send parameters under
     * "app_id", so the two hold the same value after this call.
     */
    public static void setAppId(String appId) {
        BGlobal.appid = appId;
        addSendParam("app_id", appId);
    }

    public static void appStart() {
        BLogSdk.appStart(null);
    }

    public static void appExit() {
        BLogSdk.exit(null);
    }

    public static void addSendParam(String key, String value) {
        BLogSdk.addSendParam(key, value);
    }

    public static void setDebug(boolean debug) {
        BLogSdk.setDebug(debug);
    }

    public static void setMultipleRequest(boolean flag){
        BLogSdk.setMultipleRequest(flag);
    }

    /**
     * Every event helper in this class sends through here, and the map is handed to the SDK as it
     * is.
     */
    public static void onEventObject(String eventId, Map<String, String> map) {
        BLogSdk.send(eventId, map);
    }

    /**
     * 用户登录
     * @param userId
     * @param userName
     */
    public static void userLogin(String userId, String userName) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("userName", userName);
        onEventObject("userLogin", map);
    }

    /**
     * 用户登出
     * @param userId
     * @param userName
     */
    public static void userLogout(String userId, String userName) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("userName", userName);
        onEventObject("userLogout", map);
    }

    /**
     * 设备上报
     */
    public static void deviceReport() {
        Map<String, String> map = new HashMap<>();
        // The value is the literal "tag", so this event carries no caller data.
        map.put("tag", "tag");
        onEventObject("deviceReport", map);
    }

    /**
     *  播放搜索
     * @param key
     */
    public static void playSearch(String key) {
        Map<String, String> map = new HashMap<>();
        map.put("key", key);
        onEventObject("playSearch", map);
    }
    /**
     * Reports under "errPlay", the same name playEvent uses for action 6, but sends only
     * "error_code" and no video fields.
     */
    public static void errorCode(String errorCode) {
        Map<String, String> map = new HashMap<>();
        map.put("error_code", errorCode);
        onEventObject("errPlay", map);
    }

    /**
     * 开启支付
     * @param userId
     * @param payUserId
     * @param product_name
     * @param price
     * @param orderId
     * @param productType
     * @param pay_type
     */
    public static void userPay(String userId, String payUserId, String product_name,
                               String price, String orderId, String productType, String pay_type,
                               String pCode) {
        // Both userPay overloads take only String arguments, so the argument count picks the
        // event: eight arguments send "appPayStart" and nine, with pay_status, send "appPayEnd".
        Map<String, String> map = new HashMap<>();
        map.put("pay_userid", payUserId);
        map.put("user_id", userId);
        map.put("product_name", product_name);
        map.put("price", price);
        map.put("order_id", orderId);
        map.put("product_type", productType);
        map.put("pay_type", pay_type);
        map.put("pCode",pCode);
        onEventObject("appPayStart", map);
    }


    /**
     * 收费支付
     * @param userId
     * @param payUserId
     * @param product_name
     * @param price
     * @param orderId
     * @param productType
     * @param pay_type
     * @param pay_status
     */
    public static void userPay(String userId, String payUserId, String product_name,
                               String price, String orderId, String productType, String pay_type,String pay_status,
                               String pCode) {
        Map<String, String> map = new HashMap<>();
        map.put("pay_userid", payUserId);
        map.put("user_id", userId);
        map.put("product_name", product_name);
        map.put("price", price);
        map.put("order_id", orderId);
        map.put("product_type", productType);
        map.put("pay_type", pay_type);
        map.put("pay_status", pay_status);
        map.put("pCode", pCode);
        onEventObject("appPayEnd", map);
    }

    public static void selectTag(String tagName) {
        Map<String, String> map = new HashMap<>();
        map.put("tag", tagName);
        onEventObject("selectTag", map);
    }

    /**
     * @param tab 参数从外面传进来
     */
    public static void selectTab(String tab) {
        Map<String, String> map = new HashMap<>();
        map.put("tab", tab);
        onEventObject("selectTab", map);
    }

    /**
     * Every call is logged, but the SDK is told the UI is hidden only for levels of 10 and above;
     * for example, level 5 is only logged.
     */
    public static void onUIHidden(int level){
        LogUtils.error("BlogSdkUtils","sss onUIHidden level=" + level);
        if (level >= 10){
            BLogSdk.onUIHidden();
        }
    }

    /**
     * 播放事件相关，按 action 映射为事件名后上报。
     * @param event 播放事件
     */
    public static void playEvent(PlayEvent event) {
        if (null == event) {
            return;
        }
        // key starts empty, so an action outside 1 to 6 (for example 7) leaves it empty and the
        // method returns without sending anything.
        String key = "";
        switch (event.getAction()) {
            case 1:
                key = "playStart";
                break;
            case 2:
                key = "playPause";
                break;
            case 3:
                key = "playResume";
                break;
            case 4:
                key = "playEnd";
                break;
            case 5:
                key = "playExit";
                break;
            case 6:
                key = "errPlay";
                break;
            default:
                break;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        playEvent(key, event);
    }

    /**
     * When the event has no video id, getVideoParam returns null and that null map is passed on to
     * onEventObject.
     */
    public static void playEvent(String key, PlayEvent playEvent) {
        onEventObject(key, getVideoParam(playEvent));
    }

    public static Map<String, String> getVideoParam(PlayEvent playEvent) {
        // A video id is required: without one, no map is built and none of the other fields are
        // reported.
        if (null == playEvent || TextUtils.isEmpty(playEvent.getVideoId())) {
            return null;
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("video_id", playEvent.getVideoId());
        // Optional text fields are added only when they are non-empty, so missing values leave
        // their key out of the map instead of sending a blank.
        if (null != playEvent && !TextUtils.isEmpty(playEvent.getErrCode2())) {
            result.put("error_code2", playEvent.getErrCode2());
        }
        if (null != playEvent && !TextUtils.isEmpty(playEvent.getErrCode())) {
            result.put("error_code", playEvent.getErrCode());
        }
        if (null != playEvent && !TextUtils.isEmpty(playEvent.getVideoName())) {
            result.put("video_name", playEvent.getVideoName());
        }
        if (null != playEvent && !TextUtils.isEmpty(playEvent.getBitrate())) {
            result.put("bitrate", playEvent.getBitrate());
        }
        if (null != playEvent && !TextUtils.isEmpty(playEvent.getPlayUrl())) {
            result.put("video_play_url", playEvent.getPlayUrl());
        }
        // Length and progress are always added and are turned into text by concatenation, so a
        // length of 120 is sent as "120".
        result.put("video_length", playEvent.getVideoLength()+"");
        if (null != playEvent && !TextUtils.isEmpty(playEvent.getVideoType())) {
            result.put("video_type", playEvent.getVideoType());
        }
        result.put("video_progress", playEvent.getVideoProgress() + "");
        return result;
    }
}
