/*
 * Resolves audio play addresses by posting a RadioPlayAddress request with a resource code to the
 * music endpoint. The parsed PlayResResponse goes to the caller's callback along with the caller's
 * token. Both entry points build the same request and share the same success and error handling.
 * handlePlayUrl treats its privateUrl argument as that resource code. Start times and error text
 * are written to the shared player log record, not sent to the callback.
 */
package com.brivetor.lib_common.play;

import android.text.TextUtils;

import com.dr.iptv.msg.res.play.PlayResResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.bean.req.RadioPlayAddress;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.library_player.PlayUrlCallback;
import com.brivetor.library_player.PlayUrlHelper;
import com.brivetor.library_player.utils.PlayerLogManager;
import com.brivetor.utils.DateUtils;
import com.brivetor.utils.LogUtils;

import java.util.Calendar;

import okhttp3.Call;

/**
 * 处理音频播放
 */
public class PlarUrlHelperRadio implements PlayUrlHelper {


    /**
     * 获取播放资源vo
     */
    @Override
    public void getPlayResVo(ResVo resVo, int resType, PlayUrlCallback playUrlCallback, int token) {
        // Records when resolution started in the shared player log record, formatted with the
        // common time format.
        PlayerLogManager.getInstance().getRecord().getPlayResVoTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        RadioPlayAddress request = new RadioPlayAddress();
        // px is fixed at 2 in every request built here.
        request.setPx(2);
        request.setResCode(resVo.getCode());
        LogUtils.e("PlarUrlHelperRadio", "getPlayResVo, PlayResRequest = " + new Gson().toJson(request));

        //获取播放地址
        NetEntity.sendPostJson(RequestUrl.MUSIC_URL, request, new BeanResponseCallback<PlayResResponse>(PlayResResponse.class) {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Failures only reach the log record and the stack trace; the callback is not
                // called, so the caller gets no result for this token.
                PlayerLogManager.getInstance().getRecord().getPlayResVoError = e.getCause() + " " + e.getMessage();
                e.printStackTrace();
            }

            @Override
            public void onSuccess(PlayResResponse response) {
                // The token is passed back unchanged so the caller can match this reply to its own
                // request.
                playUrlCallback.onPlayResVo(response, token);
            }
        });
    }

    /**
     * 处理播放路径
     */
    @Override
    public void handlePlayUrl(String privateUrl, long serverTime, PlayUrlCallback playUrlCallback, int token) {
        // An empty or null privateUrl sends no request; only the handlePlayUrl time below is still
        // recorded.
        if(!TextUtils.isEmpty(privateUrl)) {
            PlayerLogManager.getInstance().getRecord().getPlayResVoTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());

            RadioPlayAddress request = new RadioPlayAddress();
            request.setPx(2);
            request.setResCode(privateUrl);
            LogUtils.e("PlarUrlHelperRadio", "getPlayResVo, PlayResRequest = " + new Gson().toJson(request));

            //获取播放地址
            NetEntity.sendPostJson(RequestUrl.MUSIC_URL, request, new BeanResponseCallback<PlayResResponse>(PlayResResponse.class) {
                @Override
                public void onError(Call call, Exception e, int i) {
                    PlayerLogManager.getInstance().getRecord().getPlayResVoError = e.getCause() + " " + e.getMessage();
                    e.printStackTrace();
                }

                @Override
                public void onSuccess(PlayResResponse response) {
                    playUrlCallback.onPlayResVo(response, token);
                }
            });
        }

        // Runs right after the request is queued, not after the reply arrives, so it marks
        // dispatch time rather than completion.
        PlayerLogManager.getInstance().getRecord().handlePlayUrlTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
    }
}
