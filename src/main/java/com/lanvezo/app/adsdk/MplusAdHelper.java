/*
 * Fetches one ad per request from the ad server, caches the file of its first usable material, and
 * reports the result to the caller's listener; later it sends tracking requests for that ad's
 * show, click and close events. startGet turns each request into a TaskItem in the shared gTask
 * queue. When SDK init is complete the head task is started on its own thread at once; otherwise
 * the init callbacks in doInitAsync drain the queue. process builds the request, parses the reply,
 * stores the ad in gAdList under a random id and calls gotAd or noAd, and track later looks that
 * id up to find its URLs. initSdk must run before startGet, because it creates gTask and gAdList,
 * which the synchronized blocks lock on.
 */
package com.lanvezo.app.adsdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;

import com.lanvezo.app.adsdk.api.AdMplus;
import com.lanvezo.app.adsdk.api.AdTool;
import com.lanvezo.app.adsdk.api.EAdType;
import com.lanvezo.app.adsdk.api.EMtrType;
import com.lanvezo.app.adsdk.api.Mtr;
import com.lanvezo.app.adsdk.api.Tracking;
import com.lanvezo.app.adsdk.sdk.AdConstants;
import com.lanvezo.app.adsdk.sdk.BestvClientSdk;
import com.lanvezo.app.adsdk.sdk.Log;
import com.lanvezo.app.adsdk.sdk.MtrCacheTool2;
import com.lanvezo.app.adsdk.sdk.sdkInitListener;
import com.lanvezo.app.adsdk.util.HttpRequestTool;
import com.lanvezo.app.adsdk.util.MDeviceUtil;
import com.lanvezo.app.adsdk.util.MRequestHttpUtil;
import com.lanvezo.app.adsdk.util.MUtils;
import com.lanvezo.app.adsdk.util.ResponseContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class MplusAdHelper {
	public static final String TAG = "MplusAdHelper";
	
	/**
	 * Compared with each AdMplus create time in checkTrackingExpiredAds; 3 * 3600 * 1000 =
	 * 10,800,000 ms.
	 */
	public static final long TRACKING_EXPIRED_TIME = (3 * 3600 * 1000);	// 广告有效期3小时，3小时后回调缓存中的id会删除，再发的就无效了
	
	public static int connect_timeout_millisec = 500;
	public static int read_timeout_millisec = 5000;
	public static int mtr_timeout_millisec = 5000;
	
	/**
	 * Pending requests in arrival order; the list is also the lock for every change to the queue,
	 * and it stays null until initSdk runs.
	 */
	public static List<TaskItem> gTask;
	/**
	 * Ads already handed to listeners, keyed by the random id put in AdMtr.id; track reads it, and
	 * checkTrackingExpiredAds prunes entries older than TRACKING_EXPIRED_TIME; access is
	 * synchronized on the map itself.
	 */
	public static HashMap<String, AdMplus> gAdList;
	/**
	 * Outcome of the latest request, written from worker and init threads and read by getLastError
	 * and by the busy check in startGet.
	 */
	public static MplusAdErrorType gLastError = MplusAdErrorType.no_error;
	/**
	 * Set when the server answers with status 400 or above; startGet refuses new requests until
	 * server_busy_wait_interval has passed since then.
	 */
	public static long gLastBusyTime = 0;
	public static final long server_busy_wait_interval = (30 * 1000);	// 等待30秒
	
	/**
	 * Scans the running app processes for the entry whose pid is this process's pid and returns
	 * its name, or null when none matches.
	 */
	public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();//获取当前进程的id
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);//获取进程管理者
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {//获取正在运行的进程集合
            if (appProcess.pid == pid) {//判断集合中存在该进程的pid，那么就返回该进程的名称
                return appProcess.processName;
            }
        }
        return null;
    }

	/**
	 * True only when the current process name equals the package name; a secondary process such as
	 * "pkg:remote" or a null name gives false, and initSdk then does nothing.
	 */
	public static boolean checkAppProcess(Context context){
		boolean result = true;
		String packageName = context.getApplicationInfo().packageName;
		String processName = getCurProcessName(context);
		if(!packageName.equals(processName)){
			Log.e("", "process name not match:" + processName);
			result = false;
		}
		return result;
	}

	/**
	 * MD5-hashes the first non-empty source: the MAC with separators removed, then the Android ID,
	 * then the SDK's device id, then a time-plus-random string. A MAC of all zeros or one starting
	 * with 020000 counts as invalid, so "02:00:00:00:00:00" becomes "020000000000" and falls
	 * through to the Android ID. The last fallback changes on every call, so the key is stable
	 * only when an earlier source exists.
	 */
	public static String getHarshedMAC(Context context){	
		String device_id = "";
		device_id = android.os.Build.MODEL;
		String mac = MDeviceUtil.getMacAddress(context);
		if (mac != null) {
			mac = mac.replaceAll(":", "");
			mac = mac.replaceAll("-", "");
		}
		// 替代方法，mac无效时改用android id
		if(null == mac || mac.length() == 0 || mac.equals("000000000000") || mac.startsWith("020000")) {
			mac = MDeviceUtil.getAndroidId(context);
		}
		if(null == mac || mac.length() == 0) {
			mac = BestvClientSdk.getInstance().getDevideId(context);
		}
		if(null == mac || mac.length() == 0) {
			mac = System.currentTimeMillis() + "-" + (int)(Math.random() * 10000.0);
		}
		Log.e(TAG, String.format("MAC before hashed: %s", mac));
		mac = MUtils.MD5(mac);
		Log.e(TAG, String.format("MAC after hashed: %s", mac));
		return mac;
	}

	/**
	 * Starts init only if it has not completed. The callbacks run later, and each starts or
	 * answers every queued task.
	 */
	public static void doInitAsync(final Context context){
		if(!BestvClientSdk.getInstance().getInitComplete()){
			Log.e(TAG, "not inited, initSDK");
			BestvClientSdk.getInstance().initAsync(context, "", "", new sdkInitListener() {
				@Override
				public void onInitComplete() {
					Log.e(TAG, "init complete");
					// Runs before any queued task is started, so the cache directory check comes
					// before their material downloads.
					MtrCacheTool2.CheckCacheDirectory(context);
					synchronized (gTask) {
						while(null != gTask && gTask.size() > 0){
							// Every task queued before init is started when init finishes.
							final TaskItem item_pop = gTask.remove(0);
							Log.e(TAG, "pop 1 task after init");
							// Each task gets its own thread, so queued tasks run in parallel and
							// their callbacks can arrive in any order.
							new Thread(new Runnable() {
								@Override
								public void run() {
									process(item_pop);
								}
							}).start();
						}
					}
				}

				@Override
				public void onInitFailed() {
					Log.e(TAG, "init failed");
					// On failure every queued task is answered, with noAd, and
					// gLastError becomes server_connect_failed.
					synchronized (gTask) {
						while(null != gTask && gTask.size() > 0){
							final TaskItem item_pop = gTask.remove(0);
							Log.e(TAG, "pop 1 task after init");
							gLastError = MplusAdErrorType.server_connect_failed;
							// callbackOnMainLoop decides whether listeners run on the main looper
							// of the task's context or directly on this callback's thread.
							if(AdConstants.callbackOnMainLoop){
								Handler handler = new Handler(item_pop.context.getMainLooper());
								handler.post(new Runnable() {
									@Override
									public void run() {
										item_pop.listener.noAd();
									}
								});
							}else{
								item_pop.listener.noAd();
							}
						}
					}
				}
			});
		}
	}

	public static void cleanCache(Context context) {
		MtrCacheTool2.CleanCacheDirectory(context);
	}
	
	public static void initSdk(final Context context) {
		initSdk(context, null);
	}
	
	/**
	 * Does nothing outside the main process. The queue and ad map are created once and kept on
	 * later calls, and a non-null device_id is passed to the SDK on each call.
	 */
	public static void initSdk(final Context context, String device_id) {
		if(!checkAppProcess(context))
			return;
		
		android.util.Log.e(TAG, "init adsdk, version=" + AdConstants.sdk_version);
		
		if(null == gTask){
			gTask = new ArrayList<TaskItem>();
			gAdList = new HashMap<String, AdMplus>();
		}
		
		if(device_id != null){
			BestvClientSdk.getInstance().setDeviceId(device_id);
		}
	}
	
	/**
	 * Returns json with key set to value, a null value becoming an empty string. Unparsable json
	 * is replaced by a new object that holds only this key, so addValueToJson("x", "et", "2")
	 * gives {"et":"2"}. A null or empty key returns json unchanged.
	 */
	public static String addValueToJson(String json, String key, String value) {
		if(null != key && key.length() > 0){
			JSONObject json_new = null;
			try {
				json_new = new JSONObject(json);
			} catch (Exception e) {
			}
			if(null == json_new){
				json_new = new JSONObject();
			}
			try{
				json_new.put(key, (value == null) ? "" : value);
				json = json_new.toString();
			}catch(Exception e){
			}
		}
		return json;
	}
	
	public static MplusAdErrorType getLastError() {
		return gLastError;
	}
	
	public static boolean isInitComplete() {
		return BestvClientSdk.getInstance().getInitComplete();
	}
	
	/**
	 * The user agent is read once through a WebView and cached for later background requests, so
	 * this must run on a thread where a WebView can be created.
	 */
	public static void startGet(final Context context, final AdType type, final MplusAdListener listener) {
		Log.e(TAG, "start get, type=" + type.name());
		try{
			// 需要在主线程中取，为了在异步中使用，先保存
			if(MDeviceUtil.getUa().equals("")){
				WebView webview = new WebView(context);
				String ua = webview.getSettings().getUserAgentString();
				Log.e(TAG, "User-Agent:" + ua);
				MDeviceUtil.setUa(ua);
				webview.destroy();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Starts init if it is not complete, so the task queued below is picked up by the init
		// callbacks when init finishes.
		doInitAsync(context);
		// After a busy reply at time t, a call at t+12 s is answered with noAd at once, on the
		// caller's thread and without queueing, while a call at t+31 s goes on.
		if(gLastError == MplusAdErrorType.server_busy){
			// 特定时间内不要再发广告请求了
			long toff = System.currentTimeMillis() - gLastBusyTime;
			if(toff < server_busy_wait_interval){
				listener.noAd();
				return;
			}
		}
		// filter
		String template = "{\"clientID\":\"%s\",\"channelID\":\"%s\",\"userGroup\":\"\",\"userID\":\"\",\"marketID\":\"%s\"}";
		// This JSON becomes the body of the ad request and is later copied into the qilin tracking
		// posts.
		String filter = String.format(template, AdConstants.gOttClientID, AdConstants.gOttChannelID, AdConstants.gMarketID);
		final TaskItem item = new TaskItem(type, context, filter, listener);
		synchronized (gTask) {
			Log.e(TAG, "push 1 task");
			gTask.add(item);
			Log.e(TAG, String.format("task cnt=%d, sdkInitComplete=%s", gTask.size(), BestvClientSdk.getInstance().getInitComplete() ? "1" : "0"));
			// Only the head of the queue is started here, and it may be an older task than the one
			// just added; after the add the size check always passes.
			if(gTask.size() > 0 && BestvClientSdk.getInstance().getInitComplete()){
				final TaskItem item_pop = gTask.remove(0);
				Log.e(TAG, "pop 1 task");
				new Thread(new Runnable() {
					@Override
					public void run() {
						process(item_pop);
					}
				}).start();
			}
		}
	}
	
	/**
	 * Expired ids are collected first and removed after the scan, because removing from a HashMap
	 * while iterating its key set throws ConcurrentModificationException. process calls this after
	 * each ad request.
	 */
	public static void checkTrackingExpiredAds() {
		// 清除过期的广告
		try{
			long tm_now = System.currentTimeMillis();
			synchronized (gAdList) {
				List<String> arr_expired = new ArrayList<String>();
				for(String id : gAdList.keySet()){
					if(tm_now - gAdList.get(id).getCreateTime() > TRACKING_EXPIRED_TIME){
						arr_expired.add(id);
					}
				}
				for(String id: arr_expired){
					gAdList.remove(id);
				}
			}
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Requests each URL in list order; a null list sends nothing, and an exception stops the
	 * remaining URLs and is swallowed.
	 */
	public static void sendTracking(final Context context, List<String> urls) {
		try{
			if(null != urls){
				for(String url : urls){
					MRequestHttpUtil.requestGet(context, url);
				}
			}
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Sends postBody to trackUrl through HttpRequestTool and only logs the response status; any
	 * exception is ignored.
	 */
	public static void sendTrackingQilin(final Context context, String trackUrl, String postBody) {
		try{
			ResponseContent rctn = HttpRequestTool.getResponseContent(trackUrl, null, postBody, null);
			if(null != rctn){
				Log.e(TAG, "qilin tracking response: " + rctn.status);
			}
		}catch(Exception e){
			
		}
	}
	
	public static void track(final Context context, AdMtr mtr, AdTrackType track_type) {
		track(context, mtr.id, track_type);
	}

	/**
	 * Looks up the ad stored by process, and an unknown or pruned id does nothing. The track type
	 * picks the URL list from AdTool and an et code. The URLs are requested on a new thread; when
	 * the list is non-empty, a second thread sends the ad's filter, extended with et, pk and
	 * requestID, to the adMonitoring endpoint.
	 */
	public static void track(final Context context, String ad_id, AdTrackType track_type) {
		Log.e(TAG, String.format("track(%s)", ad_id));
		final AdMplus mtr;
		synchronized (gAdList) {
			mtr = gAdList.get(ad_id);
		}
		if(null == mtr){
			return;
		}

		Log.e(TAG, String.format("type: %s", mtr.getType().getName()));

		final List<String> trackings;
		String trackUrl_qilin = null;
		String post_body = null;
		String et_note = null;
		switch(track_type){
			case Show:
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("type", mtr.getType().getName());
				params.put("ad_id", ad_id);
				trackings = AdTool.getAdPubUrls(mtr);
				et_note = "2";
				break;
			case Click:
				trackings = AdTool.getAdClickUrls(mtr);
				et_note = "3";
				break;
			case CloseByUser:
				trackings = AdTool.getAdCloseUrls(mtr, true);
				et_note = "310";
				break;
			case CloseAuto:
				trackings = AdTool.getAdCloseUrls(mtr, false);
				et_note = "309";
				break;
			// Any other type gives sendTracking a null list, and no monitoring post is made.
			default:
				trackings = null;
				break;
			
		}
		if(null != trackings){
			Log.e(TAG, String.format("track url count=%d", trackings.size()));
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				sendTracking(context, trackings);
			}
		}).start();
		// The monitoring post depends on the AdTool list being non-empty, so an event that has no
		// URLs is not reported here either.
		if(null != et_note && null != trackings && trackings.size() > 0){
			post_body = mtr.getFilter();
			trackUrl_qilin = AdConstants.BestvBaseUrl + "/ott/adMonitoring?et=" + et_note;
			post_body = addValueToJson(post_body, "et", et_note);
			post_body = addValueToJson(post_body, "pk", mtr.getPk());
			post_body = addValueToJson(post_body, "requestID", mtr.getRequestID());
			Log.e(TAG, "track qilin: " + post_body + " base:" + trackUrl_qilin);
			final String trackUrl_new = trackUrl_qilin;
			final String filter_new = post_body;
			new Thread(new Runnable() {
				@Override
				public void run() {
					sendTrackingQilin(context, trackUrl_new, filter_new);
				}
			}).start();
		}
	}
	
	public static void setDebugMode(boolean flag) {
		AdConstants.debugFlag = flag;
	}
	
	/**
	 * A zero timeout falls back to the plain request with no time limit; a null listener makes the
	 * call do nothing, not even a request.
	 */
	public static void startGet(final Context context, final AdType type, final MplusAdListener listener, final int failed_after_millisec) {
		if(failed_after_millisec == 0){
			startGet(context, type, listener);
			return;
		}
		if(null != listener){
			// The ad is requested; the first answer, from the request or the timer, is passed on.
			final AtomicBoolean answered = new AtomicBoolean(false);
			final MplusAdListener first = new MplusAdListener() {
				@Override
				public void gotAd(List<AdMtr> ads) {
					if(answered.compareAndSet(false, true)){
						listener.gotAd(ads);
					}
				}

				@Override
				public void noAd() {
					if(answered.compareAndSet(false, true)){
						listener.noAd();
					}
				}
			};
			// The timer thread always fires noAd after failed_after_millisec; the shared flag
			// drops it when the real answer came first, and drops the real answer when the timer
			// wins.
			startGet(context, type, first);
			// 打开失败定时器，如果超时，则返回
			new Thread(new Runnable() {
				@Override
				public void run() {
					// An interrupt ends the sleep early, and the timeout answer is then given at
					// once.
					try {
						Thread.sleep(failed_after_millisec);
					} catch (InterruptedException e) {
					}
					if(AdConstants.callbackOnMainLoop){
						Handler handler = new Handler(context.getMainLooper());
						handler.post(new Runnable() {
							@Override
							public void run() {
								first.noAd();
							}
						});
					}else{
						first.noAd();
					}
				}
			}).start();
		}
	}
	
	public static void setChannelID(String channelID) {
		AdConstants.gOttChannelID = channelID;
	}
	
	public static void setMarketID(String marketID) {
		AdConstants.gMarketID = marketID;
	}
	
	public static void setClientID(String clientID) {
		AdConstants.gOttClientID = clientID;
	}

	public static void setBaseUrl(String url) {
		AdConstants.BestvBaseUrl = url;
	}
	
	/**
	 * Accepts only these five lowercase extensions, so "JPG" or null gives false.
	 */
	public static boolean checkMtrType(String type) {
		return type != null && (type.equals("jpg") || type.equals("jpeg") || type.equals("png") || type.equals("gif") || type.equals("mp4"));
	}
	
	/**
	 * One queued ad request: the listener to answer, the context for callbacks and file storage,
	 * and the request body, to which the getMacAddress result is added under "mac".
	 */
	private static class TaskItem {
		public AdType type;
		public Context context;
		public MplusAdListener listener;
		public String filter;
		public TaskItem(AdType type, Context context, String filter, MplusAdListener listener){
			this.type = type;
			this.context = context;
			this.listener = listener;
			this.filter = filter;
			this.filter = MplusAdHelper.addValueToJson(filter, "mac", MDeviceUtil.getMacAddress(context));
		}
	}
	
	/**
	 * Runs on a worker thread. A disabled ad type is answered with noAd. Otherwise it requests an
	 * ad, keeps the first adpod entry and its first material with positive width and height,
	 * downloads that file and answers gotAd, and the outcomes that load no material end in noAd.
	 */
	public static void process(final TaskItem task) {
		try{
			long time_begin = System.currentTimeMillis();
			boolean BestvGetPreVideoOK = false;
			Log.e(TAG, "enter process");
			boolean bAdOff = false;
			String str_adtype = null;
			EAdType mADtype = null;
			int defaultLen = 5;	// 素材未给出len时的默认时长（秒）
			switch (task.type) {
				case PreVideo:
					// 判断是否开启前贴片，如果没开启就直接返回空
					if(AdConstants.g_enable_pre_roll == 0){
						bAdOff = true;
					}else{
						str_adtype = "_pre_roll";
						mADtype = EAdType.PRVD;
					}
					break;
				case Pause:
					// Pause materials that give no len get 0 seconds instead of 5.
					defaultLen = 0;
					if(AdConstants.g_enable_pause_roll == 0){
						bAdOff = true;
					}else{
						str_adtype = "_pause_roll";
						mADtype = EAdType.ITST;
					}
					break;
				case BootPage:
					if(AdConstants.g_enable_boot_page == 0){
						bAdOff = true;
					}else{
						str_adtype = "_boot_page";
						mADtype = EAdType.FS;
					}
					break;
				// Types not listed fall back to the pre-roll position.
				default:
					str_adtype = "_pre_roll";
					mADtype = EAdType.PRVD;
					break;
			}
			
			if(!bAdOff){
				Log.e(TAG, String.format("adtype:%s", str_adtype));
				// 到服务器请求广告
				AdMplus mtr_result = null;
				boolean bAdRequestOK = false;
				long dtime = 0;
				// The loop makes one pass; the break in the catch below leaves it after the
				// finally block has run.
				for(int i = 0; i == 0; i++){
					// 获取ad_mtr首先要请求服务器，拿到数据
					long t1 = System.currentTimeMillis();
					String url = AdConstants.BestvBaseUrl + "/ott/ad";
					// Gives, for example, "?position_key=_pause_roll&" followed by the device
					// parameters from AdTool.
					url += "?position_key="+ str_adtype+"&"+AdTool.getAdParams(task.context);
					
					Log.e(TAG, String.format("requestUrl: %s", url));
					Log.e(TAG, String.format("requestBody: %s", task.filter));
					
					HashMap<String, String> header = new HashMap<String, String>();
					header.put("version", AdConstants.sdk_version);
					
					// 直接取
					ResponseContent rctn = HttpRequestTool.getResponseContent(url, null,
							task.filter, header, true, null);
					
					// Request duration, passed on later as "dur" in the stats params.
					dtime = System.currentTimeMillis() - t1;
					Log.e(TAG, String.format("ad request time:%d ms, status=%d", (int)dtime, rctn.status));
		
					try {
						if (rctn.content != null && rctn.content.length() > 0) {
							// 解析成json格式
							Log.e(TAG, String.format("ad payloads: %s", rctn.content));
							JSONObject contentJson = new JSONObject(rctn.content);
							// Only code 0 with non-null data, status "success" and a non-empty
							// adpod produces an ad; any other reply leaves bAdRequestOK false.
							if (contentJson.has("code") && (contentJson.getInt("code") == 0) && !contentJson.isNull("data")) {
								// get data
								JSONObject dataJson = contentJson.getJSONObject("data");
								String requestID ="";
								if (!dataJson.isNull("requestID")) {
									requestID = dataJson.getString("requestID");
								}
								if ( !dataJson.isNull("status") && dataJson.getString("status").equals("success") && !dataJson.isNull("adpod")) {
									JSONArray adpod = dataJson.getJSONArray("adpod");
									if (adpod.length() > 0) {

										// Only the first adpod entry is used.
										JSONObject adInfoJson = adpod.getJSONObject(0);

										String clickUrl = "";
										String bubbleClickUrl = "";
										if (adInfoJson.has("cu")) {
											clickUrl = adInfoJson.getString("cu");
										}
										if (adInfoJson.has("btu")) {
											bubbleClickUrl = adInfoJson.getString("btu");
										}

										//设置类型
										mtr_result = new AdMplus();
										mtr_result.setType(mADtype);
										mtr_result.setCu(clickUrl);
										mtr_result.setBtu(bubbleClickUrl);
										// For the three listed types pk equals the position_key
										// sent in the request, and it is sent again in the
										// monitoring posts.
										String adDetailKey = null;
										if (task.type.equals(AdType.BootPage)) {
											adDetailKey = "_boot_page";
										} else if (task.type.equals(AdType.PreVideo)) {
											adDetailKey = "_pre_roll";
										} else if (task.type.equals(AdType.Pause)) {
											adDetailKey = "_pause_roll";
										}
										if (null != adDetailKey) {
											mtr_result.setPk(adDetailKey);
										}
										mtr_result.setFilter(task.filter);
										mtr_result.setRequestID(requestID);

										if (adInfoJson.has("mtr")) {
											JSONArray mtrArr = adInfoJson.getJSONArray("mtr");
											List<Mtr> mtrs = new ArrayList<Mtr>();
											// One Mtr object is filled and the loop breaks after
											// the first material with positive w and h, so the
											// list holds at most one material.
											Mtr mmtr = new Mtr();
											bAdRequestOK = false;
											for (int j = 0; j < mtrArr.length(); j++) {
												JSONObject itemMtr = mtrArr.getJSONObject(j);
												int w = 0, h = 0;
												String type = "";
												String mtr_url = "";
												String skuid = "";
												// Entries without w or h are skipped. In those that
												// have both, type and url are required: a missing
												// one throws and ends the request through the catch
												// below.
												if (itemMtr.has("w") && itemMtr.has("h")) {
													type = itemMtr.getString("type");
													EMtrType mtrType ;
													if (type.equals("mp4")) {
														mtrType = EMtrType.MP4;
													} else if (type.equals("png")) {
														mtrType = EMtrType.PNG;
													} else if (type.equals("gif")) {
														mtrType = EMtrType.GIF;
													} else {
														// Any type other than mp4, png or gif, including
														// jpeg, is treated as JPG.
														mtrType = EMtrType.JPG;
													}

													w = itemMtr.getInt("w");
													h = itemMtr.getInt("h");
													int len = defaultLen;
													if (itemMtr.has("len")) {
														len = itemMtr.getInt("len");
													}

													mtr_url = itemMtr.getString("url");
													if (itemMtr.has("skuid")) {
														skuid = itemMtr.getString("skuid");
													}

													if (w > 0 && h > 0) {
														mmtr.setW(w);
														mmtr.setH(h);
														mmtr.setLen(len);
														mmtr.setType(mtrType);
														mmtr.setUrl(mtr_url);
														mmtr.setSkuid(skuid);
														mtrs.add(mmtr);
														mtr_result.setMtrs(mtrs); 

														Log.e(TAG, "ad mtr exists");
														bAdRequestOK = true;
														break;
													}
												}
											}
										}
										// Tracking is parsed even when no material was usable, but
										// such an ad is never reported or stored.
										if (adInfoJson.has("tracking")) {
											JSONArray trackingJson = adInfoJson.getJSONArray("tracking");
											List<Tracking> arr_tr = new ArrayList<Tracking>();
											for (int j = 0; j < trackingJson.length(); j++) {
												JSONObject tracking_obj = trackingJson.getJSONObject(j);
												String et = tracking_obj.getString("et");
												JSONArray tku_obj = tracking_obj.getJSONArray("tku");
												Tracking itemTracking = new Tracking();
												List<String> arr_tku = new ArrayList<String>();
												if (null != tku_obj) {
													for (int k = 0; k < tku_obj.length(); k++) {
														String currentUrl = tku_obj.getString(k);
														try {
															// __MAC__ placeholders get the hashed device key,
															// and getHarshedMAC runs again for each URL that
															// contains one.
															if (currentUrl.contains("__MAC__")) {
																currentUrl = currentUrl.replaceAll("__MAC__", getHarshedMAC(task.context));
															}
														} catch (Exception px) {
														}
														arr_tku.add(currentUrl);
													}
												}

												itemTracking.setEt(et);
												itemTracking.setTkus(arr_tku);
												arr_tr.add(itemTracking);
											}

											if (arr_tr.size() > 0) {
												mtr_result.setTrackings(arr_tr);
											}
										}
									}
								}
							}
						}

					} catch (Exception e) {
						// A malformed reply leaves the request loop; the finally block still
						// prunes expired ads and records the error.
						Log.e(TAG, String.format("exception caught: %s", e.getMessage()));
						break;
					} finally {
						// clear expired ads
						checkTrackingExpiredAds();
						// store last error code
						if(!bAdRequestOK){
							if(rctn.status > 0){
								if(rctn.status >= 400){
									gLastError = MplusAdErrorType.server_busy;
									gLastBusyTime = System.currentTimeMillis();
								}else{
									gLastError = MplusAdErrorType.yet_no_ad;
								}
							}else{
								gLastError = MplusAdErrorType.server_connect_failed;
							}
						}
					}
				}
				
				Log.e(TAG, String.format("bAdRequestOK: %s", bAdRequestOK ? "1" : "0"));
				if(bAdRequestOK){
					List<AdMtr> ls_mtr_data = new ArrayList<AdMtr>();
					try{
						BestvGetPreVideoOK = false;
						StringBuilder mtr_file_result = new StringBuilder();
						long t1 = System.currentTimeMillis();
						// Only the first material is downloaded; the boolean result of normal_load
						// decides success, and mtr_file_result supplies the storedPath used below.
						if(null != mtr_result && null != mtr_result.getMtrs() && mtr_result.getMtrs().size() > 0
								&& MtrCacheTool2.normal_load(mtr_result.getMtrs().get(0).getUrl(), mtr_result.getMtrs().get(0).getType().getName(), task.context, mtr_file_result)){
							long t2 = System.currentTimeMillis();
							AdMtr item_data = new AdMtr();
							// 取所有数据
							item_data.id = UUID.randomUUID().toString();
							// The create time is set after the download, so the three-hour expiry
							// counts from when the file was ready.
							mtr_result.setCreateTime(t2);
							synchronized (gAdList) {
								gAdList.put(item_data.id, mtr_result);
							}
							item_data.clickUrl = mtr_result.getCu();
							item_data.displaySeconds = mtr_result.getMtrs().get(0).getLen();	// 取第一个mtr的len
							item_data.index = 0;
							item_data.storedPath = mtr_file_result.toString();
							item_data.type = mtr_result.getMtrs().get(0).getType().getName();
							item_data.skuid = mtr_result.getMtrs().get(0).getSkuid();
							// 统计
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("type", mtr_result.getType().getName());
							params.put("ad_id", item_data.id);
							params.put("dur", String.valueOf(dtime));
							Log.e(TAG, String.format("ad mtr loaded, dtime=%d ms", (int)(System.currentTimeMillis() - t1)));
							ls_mtr_data.add(item_data);
						}
						// A failed download takes its error from the cache tool instead of keeping
						// the request's result.
						if(ls_mtr_data.size() == 0 && null != mtr_result && null != mtr_result.getMtrs() && mtr_result.getMtrs().size() > 0){
							gLastError = MtrCacheTool2.gLastError;
						}
						
						if(ls_mtr_data.size() > 0){
							BestvGetPreVideoOK = true;
							// A delivered ad clears gLastError, which also ends any server_busy
							// hold.
							gLastError = MplusAdErrorType.no_error;
							// 通知回调
							if(AdConstants.callbackOnMainLoop){
								for(AdMtr item : ls_mtr_data){
									Log.e(TAG, String.format("gotPreVideoAd [%s] sec=%d file=%s", item.id, item.displaySeconds, item.storedPath));
								}
								Handler handler = new Handler(task.context.getMainLooper());
								handler.post(new Runnable() {
									@Override
									public void run() {
										task.listener.gotAd(ls_mtr_data);
									}
								});
							}else{
								for(AdMtr item : ls_mtr_data){
									Log.e(TAG, String.format("gotPreVideoAd [%s] sec=%d file=%s", item.id, item.displaySeconds, item.storedPath));
								}
								task.listener.gotAd(ls_mtr_data);
							}
						}
					}catch(Exception e){
						e.printStackTrace();
						Log.e(TAG, String.format("Exception caught: %s", e.getMessage()));
					}
				}
			}
			if(bAdOff){
				gLastError = MplusAdErrorType.ad_off;
				Log.e(TAG, String.format("ad is off"));
			}

			// Every outcome that delivered no ad, such as a disabled type, a failed request or a
			// failed download, answers noAd here, through the main looper when callbackOnMainLoop
			// is set.
			if (BestvGetPreVideoOK == false) {
				if (AdConstants.callbackOnMainLoop) {
					Handler handler = new Handler(task.context.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							task.listener.noAd();
						}
					});
				} else {
					task.listener.noAd();
				}
			}
			Log.e(TAG, "leave process");
		}finally{
			
		}
	}
}
