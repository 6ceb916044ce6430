package com.brivetor.lib_common.play;

import android.text.TextUtils;

import com.dr.iptv.msg.req.play.PlayResRequest;
import com.dr.iptv.msg.res.play.PlayResResponse;
import com.dr.iptv.msg.vo.ResVo;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.library_player.PlayUrlCallback;
import com.brivetor.library_player.PlayUrlHelper;
import com.brivetor.library_player.utils.PlayerLogManager;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.process.constant.Okhttps_host;
import com.brivetor.utils.DateUtils;

import java.util.Calendar;

import okhttp3.Call;

public class PlayUrlHelperDefalt implements PlayUrlHelper {

    public static int defini = 1;

    private String rtspPrefix;

    /**
     * Created for the first address not handled locally and then reused, so its retry counter and
     * callback reference persist across calls on this helper.
     */
    private PlayUrlHelperALi mPlayUrlHelperALi;
    @Override
    public void getPlayResVo(ResVo resVo, int resType, PlayUrlCallback playUrlCallback, int token) {
        PlayerLogManager.getInstance().getRecord().getPlayResVoTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        PlayResRequest request = new PlayResRequest();
        request.setNodeCode(ConstantValue.nodeCode);
        request.setResType(resType);
        // Sends the member id, whereas PlayUrlHelper_default sends the user id.
        request.setUserId(UserIdUtil.getMemberId());
        request.setResCode(resVo.getCode());
        //获取播放地址
        NetEntity.sendPostJson(ConstantArg.getInstant().playres(null), request, new BeanResponseCallback<PlayResResponse>(PlayResResponse.class) {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Errors are only logged; the callback is not called for this token.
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
            if(privateUrl.startsWith("http://") || isHaiXin(privateUrl)) {
                rtspPrefix = "rtsp://";
                if (privateUrl.contains("rtsp://")) {
                    privateUrl = privateUrl.replace(rtspPrefix, "http://");
                }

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
                PlayerLogManager.getInstance().getRecord().handlePlayUrlTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
                // Hands back the rewritten address with the caller's token and records the
                // handling time just before.
                playUrlCallback.onPlayUrl(privateUrl, token);
            }else{
                // Every other address, including https when isHaiXin() is false, goes to the
                // signed lookup in PlayUrlHelperALi.
                if (mPlayUrlHelperALi == null){
                    mPlayUrlHelperALi = new PlayUrlHelperALi();
                }
                mPlayUrlHelperALi.handlePlayUrl(privateUrl, serverTime, playUrlCallback, token);
            }
        }
    }

    /**
     * 海信厂商处理
     */
    public boolean isHaiXin(String privateUrl){
        if (ConstantCommon.isHaiXin()){
            if (privateUrl.startsWith("https://")){
                return true;
            }
        }
        return false;
    }
}
