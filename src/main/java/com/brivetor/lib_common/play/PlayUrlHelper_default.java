/*
 * Plain play-address helper. getPlayResVo posts a PlayResRequest and returns the PlayResResponse
 * with the caller's token. handlePlayUrl rewrites the address locally and then always calls back.
 * PlayUrlHelperALi extends it, overriding handlePlayUrl but inheriting getPlayResVo.
 */
package com.brivetor.lib_common.play;

import android.text.TextUtils;

import com.dr.iptv.msg.req.play.PlayResRequest;
import com.dr.iptv.msg.res.play.PlayResResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.library_player.PlayUrlCallback;
import com.brivetor.library_player.PlayUrlHelper;
import com.brivetor.library_player.utils.PlayerLogManager;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.process.constant.Okhttps_host;
import com.brivetor.utils.DateUtils;
import com.brivetor.utils.LogUtils;

import java.util.Calendar;

import okhttp3.Call;

public class PlayUrlHelper_default implements PlayUrlHelper {

    private String rtspPrefix;

    /**
     * 获取播放资源vo
     */
    @Override
    public void getPlayResVo(ResVo resVo, int resType, PlayUrlCallback playUrlCallback, int token) {
        PlayerLogManager.getInstance().getRecord().getPlayResVoTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        PlayResRequest request = new PlayResRequest();
        request.setNodeCode(ConstantValue.nodeCode);
        request.setResType(resType);
        // Sends the user id from UserIdUtil.getUserId, not the member id.
        request.setUserId(UserIdUtil.getUserId());
        request.setResCode(resVo.getCode());
        LogUtils.e("PlayUrlHelper_default", "getPlayResVo, PlayResRequest = " + new Gson().toJson(request));

        //获取播放地址
        NetEntity.sendPostJson(ConstantArg.getInstant().playres(null), request, new BeanResponseCallback<PlayResResponse>(PlayResResponse.class) {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Errors are only logged; no callback fires for this token.
                PlayerLogManager.getInstance().getRecord().getPlayResVoError = e.getCause() + " " + e.getMessage();
                e.printStackTrace();
            }

            @Override
            public void onSuccess(PlayResResponse response) {
                playUrlCallback.onPlayResVo(response, token);
            }
        });
    }

    @Override
    public void handlePlayUrl(String privateUrl, long serverTime, PlayUrlCallback playUrlCallback, int token) {
        if (!TextUtils.isEmpty(privateUrl)) {
            rtspPrefix = "rtsp://";
            if (privateUrl.contains("rtsp://")) {
                privateUrl = privateUrl.replace(rtspPrefix, "http://");
            }

            // A bare .mp3 path gets the file host prepended, so "a/b.mp3" becomes
            // Okhttps_host.Host_file + "a/b.mp3"; full http or https addresses are left as they
            // are.
            if (privateUrl.endsWith(".mp3") && !privateUrl.startsWith("http://") && !privateUrl.startsWith("https://")) {
                //音频文件
                privateUrl = Okhttps_host.Host_file + privateUrl;
            }
            if (privateUrl.endsWith(".m3u8")) {
                //直播地址
                if (!privateUrl.startsWith("http://")) {
                    privateUrl = privateUrl;
                }
            }
        }
        // Runs, and the callback fires, even for an empty or null address, which is passed on
        // unchanged.
        PlayerLogManager.getInstance().getRecord().handlePlayUrlTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        playUrlCallback.onPlayUrl(privateUrl, token);
    }
}
