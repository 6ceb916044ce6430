package com.brivetor.lib_common.play;

import android.content.Context;
import android.text.TextUtils;

import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.library_player.PlayUrlCallback;
import com.brivetor.process.AliVideoPlayProcess;
import com.brivetor.process.constant.ConstantAliVaule;
import com.brivetor.process.vo.GetPlayInfoResponse;
import com.brivetor.process.vo.PlayInfo;
import com.brivetor.process.vo.PlayInfoList;
import com.brivetor.utils.LogUtils;
import com.brivetor.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.ref.WeakReference;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;

import okhttp3.Call;

public class PlayUrlHelperALi extends PlayUrlHelper_default {
    /**
     * Held weakly so a pending lookup does not keep the caller alive; playUrl drops the result if
     * the callback has been collected.
     */
    WeakReference<PlayUrlCallback> iPlayUrlCallbackWeakReference;
    private AliVideoPlayProcess mPlayProcess;
    String InvalidVideo_NotFound = "InvalidVideo.NotFound";
    String InvalidTimeStamp_Expired = "InvalidTimeStamp.Expired";
    /**
     * Retry counter shared by all lookups on this instance; it goes back to 0 only when an address
     * is delivered.
     */
    int count = 0;
    private String TAG = "PlayUrlHelper_ott";
    private String mDefinition = "LD";

    /**
     * One formatter shared by every instance; getCurrentTime sets its time zone before each use.
     */
    private static final SimpleDateFormat FORMATTER =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

    /**
     * Assigns the shared access key fields and resets the shared timestamp, which handlePlayUrl
     * sets again before each lookup.
     */
    public PlayUrlHelperALi() {
        ConstantAliVaule.accessKeyId = "YOUR_ACCESS_KEY_ID";
        ConstantAliVaule.secret = "YOUR_ACCESS_KEY_SECRET";
        ConstantAliVaule.timestamp = "";


    }


    private void getPlayAuth(String code, int token) {
        LogUtils.i(TAG, "getPlayAuth: " + ConstantAliVaule.timestamp);
        // The process object is created on first use and reused by every retry.
        if (mPlayProcess == null) {
            mPlayProcess = new AliVideoPlayProcess(null);
        }
        getPlayInfo(code, token);
    }

    /**
     * 获取视频质量信息
     *
     * @param videoId
     */
    private void getPlayInfo(final String videoId, int token) {
        OkHttpUtils.getInstance().getOkHttpClient().newBuilder()
                .retryOnConnectionFailure(true)
                .build();
        try {
            mPlayProcess.getPlayInfo(videoId, new BeanResponseCallback<GetPlayInfoResponse>(GetPlayInfoResponse.class) {

                @Override
                public void onError(Call call, Exception e, int i) {
                    String message = e.getMessage();
                    LogUtils.i(TAG, "onError: " + message);
                    // Only these two error texts lead to a retry; any other network error ends the
                    // attempt with no callback.
                    if (!TextUtils.isEmpty(message) && (message.contains("reponse's code is : 400") || message.contains("unexpected end of stream"))
                    ) {
                        onFail(videoId, token);
                    }
                }

                @Override
                public void onSuccess(GetPlayInfoResponse response) {
                    setPlayInfo(response, token);
                }
            });
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
    }

    private boolean onFail(String code, int token) {
        // With count starting at 0, retries run at counts 0 through 4, so one video gets up to
        // five retries; at 5 the toast is shown and true is returned.
        if (count >= 5) {
            Context context = ActivityListManager.getInstance().currentActivity();
            if (context != null) {
                ToastUtils.setToastStringTxt(context, context.getResources().getString(R.string.get_data_fail));
            }
            return true;
        } else {
            getPlayAuth(code, token);
        }
        count++;
        return false;
    }

    private void playUrl(String url, int token) {
        // Reached only after handlePlayUrl has set the weak reference.
        if (iPlayUrlCallbackWeakReference.get() != null) {
            count = 0;
            iPlayUrlCallbackWeakReference.get().onPlayUrl(url, token);
        }

    }


    private void setPlayInfo(GetPlayInfoResponse response, int token) {
        if (response == null) {
            return;
        }
        if (!TextUtils.isEmpty(response.Code)) {
            if (response.Code.contains(InvalidVideo_NotFound)) {
              //请检查视频的videoId是否正确；
            } else if (response.Code.contains(InvalidTimeStamp_Expired)) {
                // An expired timestamp retries with the video id echoed in the response; any other
                // error code ends without a callback.
                onFail(response.VideoBase.VideoId, token);
            }
        } else {
            PlayInfoList playInfoList = response.PlayInfoList;
            if (playInfoList != null) {
                List<PlayInfo> playInfos = playInfoList.PlayInfo;
                // The first exact Definition match wins; for example, renditions [SD, LD, HD]
                // deliver the LD address.
                for (int i = 0; i < playInfos.size(); i++) {
                    PlayInfo playInfo = playInfos.get(i);
                    if (mDefinition.equals(playInfo.Definition)) {
                        playUrl(playInfo.PlayURL, token);
                        return;
                    }
                }
                // If there is no LD rendition, the first entry is used; an empty list delivers
                // nothing.
                if (playInfos.size() >= 1) {
                    playUrl(playInfos.get(0).PlayURL, token);

                }
            }
        }
    }

    /**
     * Formats a millisecond time with the pattern above; a zero or negative value falls back to
     * the device clock.
     */
    public String getCurrentTime(long timestamp) {
        if (timestamp <= 0) {
            timestamp = System.currentTimeMillis();
        }
        Date date = new Date(timestamp);
        FORMATTER.setTimeZone(new SimpleTimeZone(8, "GMT"));
        return FORMATTER.format(date);
    }

    @Override
    public void handlePlayUrl(String privateUrl, long serverTime, PlayUrlCallback playUrlCallback, int token) {
        if (!TextUtils.isEmpty(privateUrl) && privateUrl.contains("http://")) {
            playUrlCallback.onPlayUrl(privateUrl, token);
        } else {
            this.iPlayUrlCallbackWeakReference = new WeakReference<>(playUrlCallback);

            // A non-positive server time falls back to the device clock, so the timestamp is
            // always filled.
            if (serverTime <= 0) {
                serverTime = System.currentTimeMillis();
            }
            // Set before getPlayAuth starts; retries made through onFail reuse this same
            // timestamp.
            ConstantAliVaule.timestamp = getCurrentTime(serverTime);
            getPlayAuth(privateUrl, token);
        }


    }
}
