/*
 * Builds ad requests from per-client settings (ad count, timeout, extra parameters, context
 * parameters) and hands them to AdConnection, either online through getAd or against the offline
 * cache through the fetch and get methods. Online results come back through mAdServerListener, are
 * posted to the main thread, parsed into MiAdInfo objects and delivered to the MiAdListener given
 * to the latest getAd call. Every public track method fills a TrackInfo with an event type,
 * monitor URLs and caller parameters, then funnels it through track(), which adds the ad's
 * pass-back, trigger id, extra context and SDK version before sending. Setters must be called
 * before the request methods, because their values are read only when a request is built.
 */
package com.xiaomi.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.ad.common.RSAUtil;
import com.xiaomi.ad.common.SdkConfig;
import com.xiaomi.ad.common.api.MiAdRequest;
import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdIntent;
import com.xiaomi.ad.common.pojo.TrackInfo;
import com.xiaomi.ad.common.pojo.ott.AdResource;
import com.xiaomi.ad.common.pojo.ott.MiAdInfo;
import com.xiaomi.ad.internal.common.HandlerHolder;
import com.xiaomi.ad.internal.common.StorageUtil;
import com.xiaomi.ad.internal.common.util.AppUtil;
import com.xiaomi.ad.internal.common.util.Logger;
import com.xiaomi.ad.internal.common.util.VersionUtil;
import com.xiaomi.ad.internal.remote.AdServerListener;
import com.xiaomi.ad.internal.remote.AdConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告SDK接口类，可以直接获取广告表单，并处理各种上报事件
 * getAd(String slotId, MiAdListener adListener)接口为获取广告接口，结果通过回调
 */
public class MiAdClient {
    private static final String TAG = "MiAdClient";

    /**
     * 下载广告
     */
    public static final String CLICK_DOWNLOAD = "download";

    /**
     * 查看更多详情
     */
    public static final String CLICK_MORE_DETAIL = "more_detail";

    /**
     * 跳过广告
     */
    public static final String CLICK_SKIP = "skip";

    /**
     * 观看完整广告
     */
    public static final String CLICK_WATCH_FULL_AD = "watch_full_ad";

    /**
     * 购买商品
     */
    public static final String CLICK_BUY = "buy";
    /**
     * Bound to the main looper, so listener callbacks always run on the UI thread, whichever
     * thread created the client or received the server response.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    /**
     * Replaced on each getAd call; posted callbacks read it when they run, so a late response from
     * an earlier request reaches whichever listener was set most recently.
     */
    private MiAdListener mAdListener;
    // 单次请求广告数量
    private int mAdCount =1;
    //timeout  设置超时时间
    private int mRequestTiemout=6000;
    //设置终端上下参数
    private Map<String, String> mParamters = new HashMap<String, String>();
    /**
     * Stays null until setContextParameter is called; getAd copies it onto the request only when
     * it is non-null.
     */
    private Map<String, String>  mContextParamters=null;
    /**
     * Holds only the most recent request, because every request method overwrites it.
     */
    private MiAdRequest adRequest;

    /**
     * 构造方法
     *
     * @param context Application Context
     */
    public MiAdClient(Context context) {
        mContext=context;
    }

    /**
     * Decides the flag passed to getOfflineAds from the "srand" extra parameter: the value must
     * parse as an integer strictly between 1000 and 2000.
     */
    private boolean isCloudRequest(){
        if (mParamters!=null && !mParamters.isEmpty() && mParamters.containsKey("srand") && mParamters.get("srand")!=null) {
            try {
              // A non-numeric value such as "abc" makes valueOf throw, and the catch returns
              // false; "1500" gives true, while "1000" or "2000" fall outside the exclusive bounds
              // and give false.
              int srand= Integer.valueOf(mParamters.get("srand"));
                if (srand<2000 && srand>1000){
                    return true;
                }
            } catch (Exception e) {
               return false;
            }
        }
        return false;
    }

    /**
     * 通过广告位ID，预取离线广告
     *
     * @param slotId 广告位ID
     */
    public void fetchOfflineAd(String slotId) {
        // An empty slot id stops the call before any request is built or any connection is opened.
        if (TextUtils.isEmpty(slotId)) {
            Logger.error(TAG, "fetchOfflineAd, positionId is empty");
            return;
        }
        Logger.info(TAG, "fetchOfflineAd");
        // A null context is tolerated here with an empty package name; getAd, by contrast, calls
        // getPackageName without this guard.
        String pkgName = mContext != null ? mContext.getPackageName() : "";
        adRequest = new MiAdRequest(pkgName, slotId);
        adRequest.mAdCount = mAdCount;
        adRequest.mAppVersion = AppUtil.getVersionCode(mContext) + "";
        // Fetch mode 1 marks offline cache requests, while getAd uses mode 0.
        adRequest.mFetchMode = 1;
        // mParamters is the same map object that every request receives as mParams, so this
        // timestamp stays in it and is carried by later requests, getAd included, until it is
        // overwritten.
        mParamters.put("requestTimeStamp",System.currentTimeMillis()+"");
        adRequest.mParams = mParamters;
        final AdConnection adConnection = new AdConnection(mContext, adRequest);
        // Only fills the cache; nothing is returned, and the ads are read later through
        // getOfflineAd or getOfflineAdNoFetch.
        adConnection.fetchOfflineAds();
    }

    /**
     * 通过广告位ID，获取离线广告
     *
     * @param slotId 广告位ID
     */
    public List<MiAdInfo> getOfflineAdNoFetch(String slotId) {
        // Unlike getOfflineAd, this always passes true to getOfflineAds and schedules no refill,
        // so the cache is read and left as it is.
        if (TextUtils.isEmpty(slotId)) {
            Logger.error(TAG, "getOfflineAd, positionId is empty");
            return null;
        }
        Logger.info(TAG, "getOfflineAd");
        String pkgName = mContext != null ? mContext.getPackageName() : "";
        adRequest = new MiAdRequest(pkgName, slotId);
        adRequest.mAdCount = mAdCount;
        adRequest.mAppVersion = AppUtil.getVersionCode(mContext) + "";
        adRequest.mFetchMode = 1;
        mParamters.put("requestTimeStamp",System.currentTimeMillis()+"");
        adRequest.mParams = mParamters;
        final AdConnection adConnection = new AdConnection(mContext, adRequest);
        List< MiAdInfo> miAdInfos=adConnection.getOfflineAds(true);
        if (miAdInfos == null || miAdInfos.isEmpty()) {
            Logger.info(TAG, "adInfos list empty");
        } else{
            // Only the first ad's id is logged, even when the list holds several.
            Logger.info(TAG, "show offline ad " + miAdInfos.get(0).getId());
        }
        return miAdInfos;

    }

    /**
     * 通过广告位ID，获取离线广告
     *
     * @param slotId 广告位ID
     */
    public List<MiAdInfo> getOfflineAd(String slotId) {
        if (TextUtils.isEmpty(slotId)) {
            Logger.error(TAG, "getOfflineAd, positionId is empty");
            return null;
        }
        Logger.info(TAG, "getOfflineAd");
        String pkgName = mContext != null ? mContext.getPackageName() : "";
        adRequest = new MiAdRequest(pkgName, slotId);
        adRequest.mAdCount = mAdCount;
        adRequest.mAppVersion = AppUtil.getVersionCode(mContext) + "";
        adRequest.mFetchMode = 1;
        mParamters.put("requestTimeStamp",System.currentTimeMillis()+"");
        adRequest.mParams = mParamters;
        // The srand check supplies the flag for getOfflineAds here, where getOfflineAdNoFetch
        // hard-codes true.
        boolean cloudRequest=isCloudRequest();
        final AdConnection offLineConnect = new AdConnection(mContext, adRequest);
        List< MiAdInfo> miAdInfos=offLineConnect.getOfflineAds(cloudRequest);
        if (miAdInfos == null || miAdInfos.isEmpty()) {
            Logger.info(TAG, "adInfos list empty");
        } else{
            Logger.info(TAG, "show offline ad " + miAdInfos.get(0).getId());
        }
        // 延迟后再预取离线广告
        HandlerHolder.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 8000 ms later on HandlerHolder's handler and reuses this connection and
                // request, so the cache is refilled only after the current entries have been read
                // and returned.
                offLineConnect.fetchOfflineAds();
            }
        },8000);
        // The returned list may be null or empty; the delayed refill is scheduled in either case.
        return miAdInfos;

    }

    /**
     * Parses the server response on the main thread. The AdIntent carries a list of JSON strings,
     * and each one is turned into a MiAdInfo.
     */
    private void onAdLoad(final String adBundle) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // Both checks run inside the posted runnable, so a listener cleared or replaced
                // before the post executes is what gets seen.
                if (TextUtils.isEmpty(adBundle)) {
                    Logger.error(TAG, "onAdInfo, adBundle is null");
                    return;
                }
                if (mAdListener == null) {
                    Logger.error(TAG, "onAdInfo, mAdListener is null");
                    return;
                }
                try {
                    AdIntent adIntent = AdIntent.deserialize(new JSONObject(adBundle));
                    // A response without ads is reported as ERROR_NO_AD, not as a parse error.
                    if (adIntent == null || adIntent.mAdList == null || adIntent.mAdList.size() == 0) {
                        Logger.error(TAG, "onAdInfo, adIntent is null");
                        mAdListener.onAdError(AdError.ERROR_NO_AD);
                        return;
                    }

                    List<MiAdInfo> results = new ArrayList<MiAdInfo>();
                    String adInfo;
                    for (int i = 0; i < adIntent.mAdList.size(); i++) {

                        adInfo = adIntent.mAdList.get(i);
                        Logger.info(TAG, "adInfo = " + adInfo);
                        // A JSONException from any single item aborts the whole batch, so no ads
                        // are delivered and the catch reports ERROR_PARSE_DATA instead.
                        results.add(MiAdInfo.valueOf(new JSONObject(adInfo)));
                    }
                    if (results.isEmpty()) {
                        Logger.error(TAG, "onAdInfo, miAdInfo is null");
                        mAdListener.onAdError(AdError.ERROR_PARSE_DATA);
                        return;
                    }

                    mAdListener.onAdLoaded(results);
                } catch (JSONException e) {
                    Logger.error(TAG, "onAdInfo", e);
                    mAdListener.onAdError(AdError.ERROR_PARSE_DATA);
                }
            }
        });
    }

    /**
     * 通过广告位ID the slot id of ad. 获取广告 AdIntent
     *
     * @param slotId 广告位ID user set this slot id.
     */
    public void getAd(String slotId, MiAdListener adListener) {
        Logger.info(TAG, "getAd, sdk version is 3.3.0");
        // Stored before the request starts, so it must be set even when this client is reused for
        // a second slot.
        mAdListener = adListener;
        // Requires a non-null context, since getPackageName is called without the null guard used
        // by the offline methods.
        adRequest = new MiAdRequest(mContext.getPackageName(), slotId);
        // Shares the map by reference, so values added with setParameter after this call can still
        // show up in this request object.
        adRequest.mParams = mParamters;
        if (mContextParamters!=null){
            adRequest.mContextParamters = mContextParamters;
        }

        adRequest.mAdCount = mAdCount;
        adRequest.mTimeout = mRequestTiemout;
        // Mode 0 is the online request path; the result arrives asynchronously through
        // mAdServerListener, never as a return value.
        adRequest.mFetchMode = 0;
        // The online path reports the version name, whereas the offline methods send the version
        // code from AppUtil.
        adRequest.mAppVersion = VersionUtil.getVersionName(mContext);
        // The listener passed here is what routes the server's answer back into onAdLoad or
        // onAdError.
        final AdConnection adConnection = new AdConnection(mContext, adRequest, mAdServerListener);
        adConnection.requestAd();
    }

    /**
     * 触发点击、查看详情、关闭等事件的上报
     *
     * @param miAdInfo  广告表单
     * @param trackInfo 上报信息
     */
    private void track(MiAdInfo miAdInfo, TrackInfo trackInfo) {
        // Copies the ad's pass-back and trigger id into every event, so the server can tie each
        // report to the ad that was served.
        trackInfo.setPassBack(miAdInfo.getAdPassBack());
        trackInfo.setTriggerId(miAdInfo.getTriggerId());
        //设置context
        if (miAdInfo.getParamters()!=null){
            // The ad's parameters are sent as a single string produced by their toString, not as
            // separate fields.
            trackInfo.setExtra(miAdInfo.getParamters().toString());
        }
        // 上报时手动填入SDK版本号
        trackInfo.setVersion(SdkConfig.getClientVersion());
        // This connection is built without a request because it is only used to send the
        // serialized event.
        AdConnection adConnection = new AdConnection(mContext);
        adConnection.sendTrack(trackInfo.serialize());
    }

    /**
     * 监测接口
     *
     * @param infoLevel   监测信息级别
     * @param msg         监测内容
     * @param positionId  广告位Id
     * @param paramaters  保留关键字
     */
    public void  diagnosisTrack(String infoLevel,String msg,String positionId, Map<String, String> paramaters){
        // Empty arguments are only logged; the report is still built and sent with whatever values
        // were given.
        if (TextUtils.isEmpty(infoLevel) || TextUtils.isEmpty(msg) || TextUtils.isEmpty(positionId)) {
            Logger.error(TAG, "diagnosisTrack error ,error params");
        }
        final AdConnection adConnection = new AdConnection(mContext);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("event",infoLevel);
            jsonObject.put("reason",msg);
            jsonObject.put("positionId",positionId);
            // extraParams is added only when the caller's map has entries; each key is copied as
            // given.
            if (paramaters != null && paramaters.size() > 0) {
                JSONObject extraParams = new JSONObject();
                for (String key : paramaters.keySet()) {
                    extraParams.put(key, paramaters.get(key));
                    jsonObject.put("extraParams",extraParams);
                }
            }
        } catch (JSONException e) {
            // If a put fails, the fields already added are still sent, because sending happens
            // after the catch.
            Logger.error(TAG, "diagnosisTrack", e);
        }
        // Sent as a plain JSON string with the keys event, reason, positionId and optionally
        // extraParams.
        adConnection.sendDiagnosis(jsonObject.toString());
    }

    /**
     * 广告接口监听，成功、失败
     */
    private AdServerListener mAdServerListener = new AdServerListener() {
        @Override
        public void onAdError(final AdError error) {
            // Called by AdConnection; error.name() is used for logging, and delivery is posted to
            // the UI handler before the listener is touched.
            Logger.info(TAG, "onAdError " + error.name());
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mAdListener != null) {
                        mAdListener.onAdError(error);
                    }

                }
            });

        }

        @Override
        public void onAdInfo(String adBundle) {
            Logger.info(TAG, "adInfo: " + adBundle);
            // onAdLoad does its own posting to the main thread, so no extra post is needed here.
            onAdLoad(adBundle);
        }
    };

    /**
     * 广告接口监听，成功、失败
     */
    public interface MiAdListener {

        /**
         * 广告加载成功
         *
         * @param adInfos 返回的成功广告列表
         */
        void onAdLoaded(List<MiAdInfo> adInfos);

        /**
         * 广告加载失败
         *
         * @param error 错误代码
         */
        void onAdError(AdError error);
    }

    /**
     * 展示上报
     *
     * @param miAdInfo 广告表单
     */
    public void trackExpose(MiAdInfo miAdInfo) {
        // Delegates with a null map, which is passed on to setParamters.
        trackExpose(miAdInfo, null);
    }

    /**
     * 展示上报
     *
     * @param miAdInfo 广告表单
     * @param map      保留关键字，可以为空
     */
    public void trackExpose(MiAdInfo miAdInfo, Map<String, String> map) {

        // A null ad is only logged; nothing is sent and no exception is thrown. All the track
        // methods below follow this pattern.
        if (miAdInfo != null) {
            Logger.info(TAG, "trackExpose");
            TrackInfo trackInfo = new TrackInfo();
            trackInfo.setType("VIEW");
            trackInfo.setMonitors(miAdInfo.getViewMonitors());
            // The loop only logs each monitor URL; the list itself was already attached on the
            // line above.
            if (miAdInfo.getViewMonitors() != null && miAdInfo.getViewMonitors().size() > 0) {
                for (String monitorUrl : miAdInfo.getViewMonitors()) {
                    Logger.info(TAG, " view monitor = " + monitorUrl);
                }
            }
            trackInfo.setParamters(map);
            // Exposure, video-view and click events forward the ad's SDK-monitor, self-monitor and
            // interval settings; most other events leave these at TrackInfo's defaults.
            trackInfo.setSdkMonitor(miAdInfo.useSdkMonitor());
            trackInfo.setSelfMonitor(miAdInfo.useSelfMonitor());
            trackInfo.setMonitorInterval(miAdInfo.getMonitorInterval());
            track(miAdInfo, trackInfo);
        } else  {
            Logger.error(TAG, "trackExpose, adInfo is null");
        }

    }

    /**
     * 展示上报 有资源属性的
     *
     * @param miAdInfo 广告表单
     */
    public void trackExposeWithResource(MiAdInfo miAdInfo,AdResource adResource, Map<String, String> map) {

        // Needs both the ad and a resource, and sends the resource's view monitors rather than the
        // ad's.
        if (miAdInfo != null && adResource!=null) {
            Logger.info(TAG, "trackExposeWithResource");
            TrackInfo trackInfo = new TrackInfo();
            trackInfo.setType("VIEW");
            // When the resource has no view monitors, setMonitors is never called and the event is
            // sent with whatever monitors TrackInfo holds by default.
            if (adResource.getViewMonitors()!=null && adResource.getViewMonitors().size()>0){
                trackInfo.setMonitors(adResource.getViewMonitors());
                if (miAdInfo.getViewMonitors() != null) {
                    for (String monitorUrl : miAdInfo.getViewMonitors()) {
                        Logger.info(TAG, " view monitor = " + monitorUrl);
                    }
                }
            }
            trackInfo.setParamters(map);
            trackInfo.setSdkMonitor(miAdInfo.useSdkMonitor());
            trackInfo.setSelfMonitor(miAdInfo.useSelfMonitor());
            trackInfo.setMonitorInterval(miAdInfo.getMonitorInterval());
            track(miAdInfo, trackInfo);
        } else  {
            Logger.error(TAG, "trackExposeWithResource, adInfo is null or adResource is null");
        }

    }

    /**
     * 广告表单加载上报
     *
     * @param miAdInfo 广告表单
     */
    public void trackLoad(MiAdInfo miAdInfo) {
        // Delegates with a null map.
        trackLoad(miAdInfo, null);
    }

    /**
     * 广告表单加载上报
     *
     * @param miAdInfo 广告表单
     */
    public void trackLoad(MiAdInfo miAdInfo, Map<String, String> map) {
        if (miAdInfo != null) {
            Logger.info(TAG, "trackLoad");
            TrackInfo trackInfo = new TrackInfo();
            // LOAD events carry no monitor URLs; only the common fields from track() and the
            // caller's map are sent.
            trackInfo.setType("LOAD");
            trackInfo.setParamters(map);
            track(miAdInfo, trackInfo);
        } else  {
            Logger.error(TAG, "trackLoad, adInfo is null");
        }
    }

    /**
     * 加载失败上报
     *
     * @param miAdInfo 广告表单
     */
    public void trackLoadFail(MiAdInfo miAdInfo) {
        trackLoadFail(miAdInfo, null);
    }

    /**
     * 加载失败上报
     *
     * @param miAdInfo 广告表单
     */
    public void trackLoadFail(MiAdInfo miAdInfo, Map<String, String> map) {
        if (miAdInfo != null) {
            Logger.info(TAG, "trackLoadFail");
            TrackInfo trackInfo = new TrackInfo();
            // LOAD_FAIL, like LOAD, carries no monitor URLs.
            trackInfo.setType("LOAD_FAIL");
            trackInfo.setParamters(map);
            track(miAdInfo, trackInfo);
        } else {
            Logger.error(TAG, "trackLoadFail, adInfo is null");
        }
    }

    /**
     * 视频开始上报
     *
     * @param miAdInfo 广告表单
     */
    public void trackViedoStart(MiAdInfo miAdInfo, Map<String, String> map) {
        if (miAdInfo != null) {
            Logger.info(TAG, "trackVideoStart");
            TrackInfo trackInfo = new TrackInfo();
            trackInfo.setType("VIDEO_START");
            // Uses the ad's play monitor URLs as this event's monitors.
            trackInfo.setMonitors(miAdInfo.getPlayMonitorUrls());
            trackInfo.setParamters(map);
            track(miAdInfo, trackInfo);
        } else {
            Logger.error(TAG, "trackVideoStart, adInfo is null");
        }

    }

    /**
     * 视频暂停上报
     *
     * @param miAdInfo 广告表单
     * @param time     暂停时间
     */
    public void trackVideoPause(MiAdInfo miAdInfo, int time) {
        trackVideoPause(miAdInfo, time, null);
    }

    /**
     * 视频暂停上报
     *
     * @param miAdInfo 广告表单
     * @param time     暂停时间
     */
    public void trackVideoPause(MiAdInfo miAdInfo, int time, Map<String, String> map) {
        if (miAdInfo != null) {
            Logger.info(TAG, "trackVideoPause");
            TrackInfo trackInfo = new TrackInfo();
            trackInfo.setType("VIDEO_PAUSE");
            trackInfo.setParamters(map);
            // time is recorded as the event position, together with the pause monitor URLs.
            trackInfo.setPosition(time);
            trackInfo.setMonitors(miAdInfo.getPauseMonitorUrls());
            track(miAdInfo, trackInfo);
        } else {
            Logger.error(TAG, "trackVideoPause, adInfo is null");
        }

    }

    /**
     * 中途离开通知
     *
     * @param miAdInfo 广告表单
     * @param time     结束时间
     */
    public void trackVideoClose(MiAdInfo miAdInfo, int time) {
        trackVideoClose(miAdInfo, time, null);
    }

    /**
     * 中途离开通知
     *
     * @param miAdInfo 广告表单
     * @param time     结束时间
     */
    public void trackVideoClose(MiAdInfo miAdInfo, int time, Map<String, String> map) {
        if (miAdInfo != null) {
            Logger.info(TAG, "trackVideoClose");
            TrackInfo trackInfo = new TrackInfo();
            // Shares the CLOSE type with trackClose, but also records the position at which the
            // video was left.
            trackInfo.setType("CLOSE");
            trackInfo.setPosition(time);
            trackInfo.setParamters(map);
            trackInfo.setMonitors(miAdInfo.getCloseAdMonitorUrls());
            track(miAdInfo, trackInfo);
        } else  {
            Logger.error(TAG, "trackVideoClose, adInfo is null");
        }

    }

    /**
     * 整体播放失败上报
     *
     * @param miAdInfo 广告表单
     */
    public void trackVideoFail(MiAdInfo miAdInfo) {
        trackVideoFail(miAdInfo, null);
    }

    /**
     * 整体播放失败上报
     *
     * @param miAdInfo 广告表单
     */
    public void trackVideoFail(MiAdInfo miAdInfo, Map<String, String> map) {
        if (miAdInfo != null) {
            Logger.info(TAG, "trackVideoFail");
            TrackInfo trackInfo = new TrackInfo();
            trackInfo.setType("VIDEO_FAIL");
            trackInfo.setParamters(map);
            track(miAdInfo, trackInfo);
        } else {
            Logger.error(TAG, "trackVideoFail, adInfo is null");
        }

    }

    /**
     * 整体播放完成上报
     *
     * @param miAdInfo 广告表单
     */
    public void trackVideoFinish(MiAdInfo miAdInfo) {
        trackVideoFinish(miAdInfo, null);
    }

    /**
     * 整体播放完成上报
     *
     * @param miAdInfo 广告表单
     */
    public void trackVideoFinish(MiAdInfo miAdInfo, Map<String, String> map) {
        if (miAdInfo != null) {
            Logger.info(TAG, "trackVideoFinish");
            TrackInfo trackInfo = new TrackInfo();
            trackInfo.setType("VIDEO_FINISH");
            trackInfo.setMonitors(miAdInfo.getStopMonitorUrls());
            trackInfo.setParamters(map);
            track(miAdInfo, trackInfo);
        } else  {
            Logger.error(TAG, "trackVideoFinish, adInfo is null");
        }
    }

    /**
     * 视频定时上报
     *
     * @param miAdInfo 广告表单
     * @param time     播放时间点
     */
    public void trackVideoTimer(MiAdInfo miAdInfo, int time, Map<String, String> map) {
        if (miAdInfo != null) {
            TrackInfo trackInfo = new TrackInfo();
            trackInfo.setType("VIDEO_TIMER");
            Map<Integer, List<String>> monitors = miAdInfo.getTimerMonitorUrls();
            if (monitors != null) {
                // Monitors are keyed by playback time, so time 15 selects only the list stored
                // under key 15; a time with no entry passes null to setMonitors.
                trackInfo.setMonitors(monitors.get(time));
            }
            trackInfo.setPosition(time);
            Logger.debug(TAG,"trackInfo.getPosition() : " + trackInfo.getPosition());
            trackInfo.setParamters(map);
            trackInfo.setSelfMonitor(miAdInfo.useSelfMonitor());
            trackInfo.setMonitorInterval(miAdInfo.getMonitorInterval());
            track(miAdInfo, trackInfo);
        } else {
            // The error message names trackVideoFinish even though it is logged from the timer
            // report.
            Logger.error(TAG, "trackVideoFinish, adInfo is null");
        }
    }

    /**
     * 关闭页面的时候上报
     *
     * @param miAdInfo 广告表单
     */
    public void trackClose(MiAdInfo miAdInfo) {
        trackClose(miAdInfo, null);
    }

    /**
     * 关闭页面的时候上报
     *
     * @param miAdInfo 广告表单
     * @param map      保留关键字，可以为空
     */
    public void trackClose(MiAdInfo miAdInfo, Map<String, String> map) {
        if (miAdInfo != null) {
            Logger.info(TAG, "trackClose");
            TrackInfo trackInfo = new TrackInfo();
            trackInfo.setType("CLOSE");
            trackInfo.setParamters(map);
            // Same CLOSE type and close monitors as trackVideoClose, but without a position.
            trackInfo.setMonitors(miAdInfo.getCloseAdMonitorUrls());
            track(miAdInfo, trackInfo);
        } else {
            Logger.error(TAG, "trackClose, adInfo is null");
        }
    }

    /**
     * 视频view
     *
     * @param miAdInfo 广告表单
     */
    public void trackVideoView(MiAdInfo miAdInfo, Map<String, String> map) {
        if (miAdInfo != null) {
            Logger.info(TAG, "trackVideoView");
            TrackInfo trackInfo = new TrackInfo();
            // Uses the ad's video-view monitors, which are separate from the view monitors used by
            // trackExpose.
            trackInfo.setMonitors(miAdInfo.getVideoViewMonitors());
            if (miAdInfo.getVideoViewMonitors()!=null && miAdInfo.getVideoViewMonitors().size()>0) {
                for (String monitorUrl : miAdInfo.getVideoViewMonitors()) {
                    Logger.info(TAG, " video view monitor = " + monitorUrl);
                }
            }
            trackInfo.setType("VIDEO_VIEW");
            trackInfo.setParamters(map);
            trackInfo.setSdkMonitor(miAdInfo.useSdkMonitor());
            trackInfo.setSelfMonitor(miAdInfo.useSelfMonitor());
            trackInfo.setMonitorInterval(miAdInfo.getMonitorInterval());
            track(miAdInfo, trackInfo);
        } else  {
            Logger.error(TAG, "trackVideoView, adInfo is null");
        }
    }

    /**
     * 点击上报
     *
     * @param miAdInfo  广告表单
     * @param clickType clickType类型
     *                  <br/>{@link com.xiaomi.ad.MiAdClient#CLICK_DOWNLOAD} 下载广告
     *                  <br/>{@link com.xiaomi.ad.MiAdClient#CLICK_MORE_DETAIL} 查看详情
     *                  <br/>{@link com.xiaomi.ad.MiAdClient#CLICK_SKIP} 跳过广告
     *                  <br/>{@link com.xiaomi.ad.MiAdClient#CLICK_WATCH_FULL_AD} 观看完整广告
     */
    public void trackClick(MiAdInfo miAdInfo, String clickType, Map<String, String> map) {

        if (miAdInfo != null) {
            Logger.info(TAG, "trackClick");
            TrackInfo trackInfo = new TrackInfo();
            trackInfo.setType("CLICK");
            // clickType is passed through unchecked; the CLICK_* constants are the documented
            // values.
            trackInfo.setClickType(clickType);
            trackInfo.setParamters(map);
            // Click events carry the ad's click monitors plus its monitor flags and interval.
            trackInfo.setMonitors(miAdInfo.getClickMonitors());
            trackInfo.setSdkMonitor(miAdInfo.useSdkMonitor());
            trackInfo.setSelfMonitor(miAdInfo.useSelfMonitor());
            trackInfo.setMonitorInterval(miAdInfo.getMonitorInterval());
            track(miAdInfo, trackInfo);
        } else {
            Logger.error(TAG, "trackClick, adInfo is null");
        }
    }

    /**
     * 下载失败上报
     *
     * @param miAdInfo 广告表单
     * @param map      保留关键字，可以为空
     */
    public void trackDownloadFail(MiAdInfo miAdInfo, Map<String, String> map) {
        if (miAdInfo != null) {
            Logger.info(TAG, "trackDownloadFail");
            TrackInfo trackInfo = new TrackInfo();
            // Download events carry no monitors; the message logged on a null ad names
            // trackLoadFail.
            trackInfo.setType("DOWNLOAD_FAIL");
            trackInfo.setParamters(map);
            track(miAdInfo, trackInfo);
        } else {
            Logger.error(TAG, "trackLoadFail, adInfo is null");
        }
    }

    /**
     * 下载成功上报
     *
     * @param miAdInfo 广告表单
     * @param map      保留关键字，可以为空
     */
    public void trackDownloadSuccess(MiAdInfo miAdInfo, Map<String, String> map) {
        if (miAdInfo != null) {
            Logger.info(TAG, "trackDownloadSuccess");
            TrackInfo trackInfo = new TrackInfo();
            // Same structure as the download-failure report, differing only in its type.
            trackInfo.setType("DOWNLOAD_SUCCESS");
            trackInfo.setParamters(map);
            track(miAdInfo, trackInfo);
        } else {
            Logger.error(TAG, "trackLoadFail, adInfo is null");
        }
    }

    /**
     * 留资成功上报，留资内容加密后上报
     *
     * @param miAdInfo 广告表单
     * @param map      保留关键字，可以为空
     */
    public void trackLeaveContactSuccess(MiAdInfo miAdInfo,String leaveMessage, Map<String, String> map) {
        if (miAdInfo != null) {
            Logger.info(TAG, "trackLeaveContactSuccess");
            TrackInfo trackInfo = new TrackInfo();
            trackInfo.setType("LEAVE_CONTACT_SUCCESS");
            // The contact message is encrypted before it is attached, so only the result of
            // RSAUtil leaves the device.
            String msg=RSAUtil.getEncryptData(leaveMessage);
            if (!TextUtils.isEmpty(msg)){
                // A null map is replaced with a new one; when the caller passes a map, the
                // encrypted message is written into that same map.
                if (map==null){
                    map=new HashMap<String, String>();
                }
                // When encryption yields an empty result, no leaveMessage key is added and the
                // event is sent without it.
                map.put("leaveMessage",msg);
            }
            trackInfo.setParamters(map);
            track(miAdInfo, trackInfo);
        } else {
            Logger.error(TAG, "trackLeaveContactSuccess fail, adInfo is null");
        }
    }

    /**
     * 获取url在SDK内的文件路径
     *
     * @return 文件路径，null则不存在文件
     */
    public String getLocalPath(String url) {
        String path = null;
        if (!TextUtils.isEmpty(url)) {
            // Masking the widened hash with 0xFFFFFFFFL yields an unsigned value, so a hash of -1
            // becomes the file name 4294967295 and never contains a minus sign.
            String fileName = (((long) StorageUtil.getCacheKey(url).hashCode()) & 0xFFFFFFFFL) + "";
            String dir = StorageUtil.getCacheDir(mContext);
            // Adds a trailing slash only when it is missing, so the name is joined correctly
            // whichever form StorageUtil returns.
            if (!dir.endsWith("/")) {
                dir += "/";
            }
            path = dir + fileName;
            File file = new File(path);
            // Returns the path only when the file already exists; this method never downloads or
            // creates anything.
            if (file.exists()) {
                return path;
            }
        }
        return null;
    }

    /**
     * 设置广告一次请求的广告数量
     */
    public void setAdCount(int num) {
        // Read only when a request is built, so it applies to the next request and not to one
        // already sent.
        mAdCount=num;
    }

    /**
     * 请求广告的超时时间
     */
    public void setTimeout(int timeout) {
        // Used only by getAd; the offline methods do not set a timeout on their requests.
        mRequestTiemout=timeout;
    }


    /**
     * 设置广告请求的其他参数，以key:value形式传入
     * @param parameters （例如年龄段等）
     */
    public void setParameter(Map<String,String> parameters){
        if (parameters!=null && !parameters.isEmpty()){
            // Merges into the existing map, so repeated keys overwrite earlier values and no key
            // is ever removed.
            mParamters.putAll(parameters);
        }
    }

    public void setContextParameter(Map<String,String>contextParameters){
        // Replaces the previous map by reference; passing null makes getAd skip setting context
        // parameters on later requests.
        mContextParamters = contextParameters;
    }

}
