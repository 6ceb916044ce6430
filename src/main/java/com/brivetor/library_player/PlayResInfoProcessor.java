/*
 * Collects two things for a resource and then reports them once. The first is its flag, fetched
 * through ResProcess unless it is already 1. The second is its play record, fetched through
 * PlayInfoProcess, whose URL may be passed to a registered IPlayUrlHelper. Each getPlayResInfo
 * call makes a fresh PlayResInfoGetter that starts both requests. hasGetFlag and hasGetPlayInfo
 * mark each branch as finished, and notifyGetInfo calls IPlayResInfoCallback only once both are
 * set.
 */
package com.brivetor.library_player;

import android.text.TextUtils;
import android.util.Log;

import com.dr.iptv.msg.res.play.PlayResResponse;
import com.dr.iptv.msg.res.res.ResInfoResponse;
import com.dr.iptv.msg.vo.PlayResVo;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.http.net.OkHttpResponseCallback;
import com.brivetor.process.PlayInfoProcess;
import com.brivetor.process.ResProcess;
import com.brivetor.process.constant.ConstantCode;

import java.lang.ref.WeakReference;

/**
 * Description :  获取资源的播放信息（资源标记、播放路径），全部获取后统一回调
 */
public class PlayResInfoProcessor {

	/**
	 * Shared by every getter; when null, the helper step is skipped and mPlayUrl is reported as
	 * null.
	 */
	private static IPlayUrlHelper playUrlHelp;

	/**
	 * Holds the newest getter strongly; MyPlayUrlCallback holds it only weakly, and the next call
	 * drops this reference.
	 */
	private PlayResInfoGetter getter;

	/**
	 * A separate type from the package-level IPlayUrlCallback; inside this class the simple name
	 * refers to this nested one.
	 */
	public interface IPlayUrlCallback {
		void onGetPlayUrl(String playUrl);
	}

	//--------(1)请提供播放路径拼插帮助类，此类替换成功，返回消息
	public interface IPlayUrlHelper {
		/**
		 * The implementation must call onGetPlayUrl, since on this path hasGetPlayInfo is set only
		 * there.
		 */
		void helpPlayUrl(String mediaUrl, IPlayUrlCallback callback);
	}

	//-------- (2)获取播放信息主方法：每次都重新获取，结果通过回调返回
	public void getPlayResInfo(ResVo resVo, String userId, IPlayResInfoCallback callback, int token) {
		// A new getter per call, so completion flags from an earlier request never carry over.
		this.getter = new PlayResInfoProcessor.PlayResInfoGetter();
		getter.getPlayResInfo(resVo, userId, callback, token);
	}

	//播放相关信息
	private static class PlayResInfoGetter {
		private IPlayResInfoCallback mPlayResInfoCallback;
		private IPlayUrlCallback playUrlCallback;
		private PlayResVo mPlayResVo;
		private ResVo mResVo;
		protected String TAG = getClass().getSimpleName();
		/**
		 * Completion marks for the two branches; both start false, and each branch sets its mark
		 * on every exit, apart from the helper hand-off, which sets it in MyPlayUrlCallback.
		 */
		private boolean hasGetFlag = false;
		private boolean hasGetPlayInfo = false;
		/**
		 * Filled only by MyPlayUrlCallback.
		 */
		private String mPlayUrl;  //初始化默认为空
		/**
		 * Passed back unchanged in onGetInfo.
		 */
		private int mToken;
		private String mUserId;
		/**
		 * Set to 1 in getPlayResInfo and sent with both requests.
		 */
		private int mResType;

		public PlayResInfoGetter() {
			// Made once per getter and holds that getter only weakly.
			playUrlCallback = new PlayResInfoProcessor.MyPlayUrlCallback(this);
		}
		//-------- (1)获取播放信息主方法：同时请求播放路径和资源信息
		private void getPlayResInfo(ResVo resVo, String userId, IPlayResInfoCallback callback, int token) {
			this.mPlayResInfoCallback = callback;
			this.mResVo = resVo;
			this.mToken = token;
			this.mUserId = userId;
			mResType = 1;

			// Both requests start together and may finish in either order.
			if (resVo != null && !TextUtils.isEmpty(resVo.getCode())) {
				reqPlayResInfo(resVo.getCode());
				getResVoInfo(mResVo.getCode());
			} else {
				// With no resource or no code, both marks are set at once, so the callback still
				// fires, with null play record and URL.
				hasGetFlag = true;
				hasGetPlayInfo = true;
				notifyGetInfo();
			}
		}

		private void getResVoInfo(String resCode) {
			// A flag of 1 counts as already known, so no request is made.
			if (mResVo.getFlag() == 1) {
				hasGetFlag = true;
				notifyGetInfo();
				return;
			}
			ResProcess resProcess = new ResProcess(null);
			resProcess.getResInfo(resCode, mResType, mUserId, new OkHttpResponseCallback<ResInfoResponse>(ResInfoResponse.class) {
				@Override
				public void onResponse(String result, int id) {
					super.onResponse(result, id);
					// Set in onResponse, not onSuccess, so the flag step is marked done whatever
					// the response code; an error met in the reply has marked it already.
					if (hasGetFlag) return;
					hasGetFlag = true;
					notifyGetInfo();
				}

				@Override
				public void onSuccess(ResInfoResponse resInfoResponse) {
					// Only copies the server's flag into mResVo; this step is marked finished in
					// onResponse.
					if (resInfoResponse.getCode() == ConstantCode.code_success) {
						if (resInfoResponse.getRes() != null) {
							mResVo.setFlag(resInfoResponse.getRes().getFlag());
						}
					}
				}

				@Override
				public void onError(Exception e) {
					super.onError(e);
					// Marks the branch finished on failure too, so the callback still fires,
					// carrying the flag mResVo already had.
					hasGetFlag = true;
					notifyGetInfo();
				}
			});

		}

		//-------- 请求播放路径
		protected void reqPlayResInfo(String code) {
			PlayInfoProcess infoProcess = new PlayInfoProcess(null);
			infoProcess.getPlayRes(code, mResType, mUserId, new OkHttpResponseCallback<PlayResResponse>(PlayResResponse.class) {
				@Override
				public void onSuccess(PlayResResponse resResponse) {
					if (resResponse.getCode() == ConstantCode.code_success) {
						handlerPlayResVo(resResponse.getPlayres());
					} else {
						hasGetPlayInfo = true;
						notifyGetInfo();
					}
				}

				@Override
				public void onError(Exception e) {
					super.onError(e);
					hasGetPlayInfo = true;
					notifyGetInfo();
				}
			}, false);
		}


		//-------- (8)处理播放路径返回结果，有帮助类时交给帮助类拼插播放地址
		protected void handlerPlayResVo(final PlayResVo playResVo) {
			// A missing record or an empty play URL ends the branch before mPlayResVo is stored,
			// so it is reported as null.
			if (playResVo == null || TextUtils.isEmpty(playResVo.getPlayurl())) {
				hasGetPlayInfo = true;
				notifyGetInfo();
				return;
			}
			// Converts seconds to milliseconds in place, e.g. 90 becomes 90000, and the caller
			// receives the converted record.
			long time = playResVo.getAllTime() * 1000;    // s->ms
			playResVo.setAllTime(time);
			String mediaUrl = playResVo.getPlayurl();
			// Stored before the helper check, so the record is reported whether or not a helper
			// exists.
			mPlayResVo = playResVo;
			if (playUrlHelp != null) {
				Log.i(TAG, "handlerMediaUrl: 进入url帮助类获取播放路径");
				// The play branch stays open until the helper calls back through playUrlCallback.
				playUrlHelp.helpPlayUrl(mediaUrl, playUrlCallback);
			} else {
				hasGetPlayInfo = true;
				notifyGetInfo();
			}
		}
		//---------(16)资源标记和播放信息都获取后回调
		private void notifyGetInfo() {
			// Each branch calls this as it finishes, and it returns early until both marks are
			// set.
			if (!hasGetFlag || !hasGetPlayInfo) return;
			mPlayResInfoCallback.onGetInfo(mResVo, mPlayResVo, mPlayUrl, mToken);
		}


	}

	//--------(2)请提供播放路径拼插帮助类，此类替换成功，返回消息
	public static void registerPlayUrlHelper(IPlayUrlHelper helper) {
		// Static and process-wide: it applies to every later getter, and a second call replaces
		// the first helper.
		playUrlHelp = helper;
	}

	//--------(3)给定一个参数依赖对象
	private static class MyPlayUrlCallback implements IPlayUrlCallback {
		//--------(4)弱引用此参数依赖对象，拼插完成后回调到该对象
		WeakReference<PlayResInfoGetter> weakReference;
		MyPlayUrlCallback(PlayResInfoGetter getter) {
			// A weak reference lets the getter be collected while a helper still holds this
			// callback.
			this.weakReference = new WeakReference<>(getter);
		}

		@Override
		public void onGetPlayUrl(String playUrl) {
			//---------(5)拼插完成后向后执行，保存播放地址并标记已经取过路径
			if (weakReference == null || weakReference.get() == null) {
				// Once the getter is gone, the URL is dropped and no result is reported.
				return;
			}
			//------------(6)本地保存播放地址
			weakReference.get().mPlayUrl = playUrl;
			// The flag branch may still be pending, in which case notifyGetInfo waits for it.
			weakReference.get().hasGetPlayInfo = true;
			//--------; (7)插拼完成后进行数据返回,如果PlayResInfoGetter 还在内存中
			weakReference.get().notifyGetInfo();
		}
	}



	//-------- (11) 回调对象，用于最后访问结果的回调
	public interface IPlayResInfoCallback {
		/**
		 * Receives the resource, which may be null, the play record with its time in milliseconds
		 * or null, the helper's URL or null, and the request's token.
		 */
		void onGetInfo(ResVo resVo, PlayResVo playResVo, String playUrl, int token);
	}
}
