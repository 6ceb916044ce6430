/*
 * Runs each play request as a chain. handlePlayUrl decides whether the stored timestamp is fresh
 * enough, getDate fetches a new one on a background thread, getPlayAuth and getPlayInfo ask the
 * play process for play info, setPlayInfo picks a URL, and playUrl hands it to the weakly held
 * callback. The timestamp lives in static ConstantAliVaule fields that every instance shares,
 * while count is reset for each request and bounds every retry path. Because the callback field is
 * replaced on each call, a URL from an earlier, slower request goes to the latest callback along
 * with its own token.
 */
package com.brivetor.lib_common.play;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brivetor.http.net.OkHttpResponseCallback;
import com.brivetor.lib_common.constant.ErrorCode;
import com.brivetor.library_player.IPlayUrlCallback;
import com.brivetor.library_player.IPlayUrlHelper;
import com.brivetor.process.AliVideoPlayProcess;
import com.brivetor.process.constant.ConstantAliVaule;
import com.brivetor.process.vo.GetPlayInfoResponse;
import com.brivetor.process.vo.PlayInfo;
import com.brivetor.process.vo.PlayInfoList;
import com.brivetor.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Turns a video id into a play URL. It refreshes a timestamp from a web server's clock at most
 * once an hour or when the server finds it expired, requests play info and returns the URL for
 * mDefinition, or else the first entry.
 */
public class PlayUrlHelper_ott implements IPlayUrlHelper {
    private String TAG = "PlayUrlHelper_ott";

    private Context mContext;
    /**
     * Replaced on each handlePlayUrl and held weakly, so a pending request does not keep the
     * callback alive; a collected callback simply receives no URL.
     */
    private WeakReference<IPlayUrlCallback> iPlayUrlCallbackWeakReference;
    /**
     * The Definition value that setPlayInfo looks for, matched exactly.
     */
    private String mDefinition = "LD";

    private AliVideoPlayProcess mPlayProcess;

    private String InvalidVideo_NotFound = ErrorCode.InvalidVideo_NotFound;
    private String InvalidTimeStamp_Expired = ErrorCode.InvalidTimeStamp_Expired;
    private ExecutorService mThreadExecutor;
    private long lastTime = 0;

    /**
     * Writes the static ConstantAliVaule fields, which every instance shares, and clears the
     * stored timestamp.
     */
    public PlayUrlHelper_ott(Context context) {
        this.mContext = context;
        ConstantAliVaule.accessKeyId = "YOUR_ACCESS_KEY_ID";
        ConstantAliVaule.secret = "YOUR_ACCESS_KEY_SECRET";
        ConstantAliVaule.timestamp = "";
    }

    @Override
    public void handlePlayUrl(String playUrl, IPlayUrlCallback iPlayUrlCallback, int token) {
        getLocalDataTime();
        iPlayUrlCallbackWeakReference = new WeakReference<>(iPlayUrlCallback);
        // Resets the retry budget so that each new request starts again from zero.
        count = 0;
        long currentTimeMillis = System.currentTimeMillis();
        // refresh the server timestamp at most once an hour
        if (lastTime == 0 || currentTimeMillis - lastTime > 1000 * 60 * 60) {
            lastTime = currentTimeMillis;
            getDate(playUrl, token);
        } else {
            getPlayAuth(playUrl, token);
        }
    }

    private void getDate(final String playUrl, final int token) {
        // A single worker thread, created on first use, runs fetches one at a time in submission
        // order, off the caller's thread. A retry queues a new task rather than looping in place.
        if (mThreadExecutor == null) {
            mThreadExecutor = Executors.newFixedThreadPool(1);
        }
        mThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Null when the fetch throws. After five failures the play info is requested
                // anyway, and AliVcUtil signs it with the local clock.
                ConstantAliVaule.timestamp = getWebsiteDatetime("http://open.baidu.com/special/time/", token);
                if (ConstantAliVaule.timestamp == null && count < 5) {
                    getDate(playUrl, token);
                    return;
                }
                getPlayAuth(playUrl, token);
            }
        });
    }

    /**
     * Formats the device clock in GMT+08 as yyyy-MM-dd HH:mm:ss, logs it and returns it.
     */
    private String getLocalDataTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        final String ee = format.format(new Date());
        Log.i(TAG, "getLocalDataTime: ee = " + ee);
        return ee;
    }

    /**
     * Shared retry counter for failed time fetches, 400 responses and expired timestamps; all stop
     * at 5.
     */
    int count = 0;

    private String getWebsiteDatetime(String webUrl, final int token) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(webUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            // getDate reads the response's Date header in milliseconds, or 0 when the header is
            // absent. A reply without the header therefore yields the 1970 epoch rather than null.
            long ld = connection.getDate();
            final Date date = new Date(ld);
            LogUtils.i(TAG, "getWebsiteDatetime: " + date);

            // The pattern appends a literal Z. Only a thrown exception increments count and leads
            // to a null return.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss'Z'");
            SimpleTimeZone timeZone = new SimpleTimeZone(8, "GMT");
            format.setTimeZone(timeZone);
            String ee = format.format(date);
            Log.i(TAG, "getWebsiteDatetime: ee = " + ee);
            return ee;
        } catch (Exception e) {
            LogUtils.e("error==>", e);
            count++;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * Creates the play process once and reuses it for later requests.
     */
    private void getPlayAuth(String playUrl, int token) {
        //region aliyun
        if (mPlayProcess == null) {
            mPlayProcess = new AliVideoPlayProcess(mContext);
        }
        getPlayInfo(playUrl, token);
        //endregion
    }

    private void getPlayInfo(final String videoId, final int token) {
        LogUtils.i(TAG, "getPlayInfo: videoId = " + videoId);
        try {
        // getPlayInfo declares GeneralSecurityException; when it is thrown, it is only logged and
        // the caller's callback is never reached.
        mPlayProcess.getPlayInfo(videoId, new OkHttpResponseCallback<GetPlayInfoResponse>(GetPlayInfoResponse.class) {
            @Override
            public void onSuccess(GetPlayInfoResponse getPlayInfoResponse) {
                setPlayInfo(getPlayInfoResponse, videoId, token);
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                String message = e.getMessage();
                LogUtils.i(TAG, "onError: " + message);
                if (!TextUtils.isEmpty(message)) {
                    // Only an error whose message contains this 400 text triggers a retry: a new
                    // time fetch followed by a new play info request, until count reaches 5. Any
                    // other error ends the request.
                    if (message.contains("reponse's code is : 400")) {
                        if (count >= 5) return;
                        getDate(videoId, token);
                        count++;
                    }
                }

            }
        });
        } catch (java.security.GeneralSecurityException e) {
            LogUtils.e("error==>", e);
        }
    }

    private void setPlayInfo(GetPlayInfoResponse getPlayInfoResponse, String videoId, int token) {
        if (getPlayInfoResponse != null) {
            // An empty Code means success. An expired timestamp refetches the time and retries, as
            // a 400 does; error codes are never passed back to the caller.
            if (TextUtils.isEmpty(getPlayInfoResponse.Code)) {
                PlayInfoList playInfoList = getPlayInfoResponse.PlayInfoList;
                if (null != playInfoList) {
                    List<PlayInfo> playInfos = playInfoList.PlayInfo;
                    // Example: entries SD, LD, HD yield the LD URL; entries SD, HD yield the SD
                    // URL because it is the first entry; an empty list yields nothing.
                    for (int i = 0; i < playInfos.size(); i++) {
                        PlayInfo playInfo = playInfos.get(i);
                        String definition = playInfo.Definition;
                        if (mDefinition.equals(definition)) {
                            playUrl(playInfo.PlayURL, token);
                            return;
                        }
                    }
                    if (playInfos.size() >= 1) {
                        playUrl(playInfos.get(0).PlayURL, token);
                    }
                }
            } else {
                String codeText = getPlayInfoResponse.Code;
                if (codeText.contains(InvalidVideo_NotFound)) {

                } else if (codeText.contains(InvalidTimeStamp_Expired)) {
                    if (count >= 5) return;
                    getDate(videoId, token);
                    count++;
                }
            }
        }
    }

    /**
     * Passes the token given to handlePlayUrl back together with the URL.
     */
    private void playUrl(String playerUrl, int token) {
        if (iPlayUrlCallbackWeakReference.get() != null) {
            iPlayUrlCallbackWeakReference.get().onPlayUrl(playerUrl, token);
        }
    }
}
