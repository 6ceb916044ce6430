/*
 * Resolves play addresses for app video. On a pool thread it first checks through WeiLaiDelegate
 * that both the album and the episode are online, then posts a GetPlayUrlRequest and picks a
 * quality from the returned sd, hd and sk addresses. When several qualities exist, members get hd
 * and others get sd. The choice is stored in the static defini and posted on EventBus together
 * with the map of available addresses. When ConstantCommon.isHaiXin() is true, every returned
 * address first passes through NetIpUtil.replaceHttps. handlePlayUrl behaves exactly as in
 * PlayUrlHelperDefalt.
 */
package com.brivetor.lib_common.play;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dr.iptv.msg.res.play.PlayResResponse;
import com.dr.iptv.msg.vo.PlayResVo;
import com.dr.iptv.msg.vo.ResVo;
import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.response.PlayResListResponse;
import com.brivetor.lib_common.bean.vo.HashMapResPlayUrl;
import com.brivetor.lib_common.bean.vo.PlayUrlsBase;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.ConstantHost;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.delegate.WeiLaiDelegate;
import com.brivetor.lib_common.utils.NetIpUtil;
import com.brivetor.lib_common.utils.PoolUtil;
import com.brivetor.library_player.PlayUrlCallback;
import com.brivetor.library_player.utils.PlayerLogManager;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.DateUtils;
import com.brivetor.utils.ToastUtils;

import java.util.Calendar;
import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class PlayUrlHelperApp extends PlayUrlHelperDefalt {
    /**
     * Qualities offered by the latest reply, keyed sd, hd and sk; it is cleared on each reply and
     * handed to EventBus listeners as it stands.
     */
    private HashMap<String, String> hashMap = new HashMap<>();
    public static final String TAG = PlayUrlHelperApp.class.getSimpleName();
    /**
     * Quality chosen for the last reply, "hd" or "sd"; because it is static, all instances share
     * it.
     */
    public static String defini = "";

    @Override
    public void getPlayResVo(ResVo resVo, int resType, PlayUrlCallback playUrlCallback, int token) {
        PlayerLogManager.getInstance().getRecord().getPlayResVoTime = DateUtils.dateSimpleFormat(Calendar.getInstance().getTime(), DateUtils.defaultTimeFormat.get());
        // A null resource stops here with a toast and a logged error; the callback is never
        // called.
        if (resVo == null) {
            PlayerLogManager.getInstance().getRecord().getPlayResVoError = "resVo is null";
            //设置app播放遇上的问题
            ToastUtils.setToastStringTxt(AppCommon.getInstance(), "播放资源编码为空");
            return;
        }
        String multicastCode = resVo.getCode();
        String albumCode = resVo.getAlbumCode();
        String memberId = UserConfig.getMemberId();
        // Falls back to the default user id when no member id is stored.
        memberId = TextUtils.isEmpty(memberId) ? ConstantValue.userId : memberId;

        getPlayUrl(albumCode, multicastCode, memberId, ConstantValue.nodeCode, new BeanResponseCallback<PlayResListResponse>(PlayResListResponse.class) {
            @Override
            public void onError(Call call, Exception e, int i) {
                // The error goes to the log record and, if an activity is showing, to a long
                // centred toast; the callback is not called.
                PlayerLogManager.getInstance().getRecord().getPlayResVoError = "i = " + i + " " + e.getCause() + " " + e.getMessage();
                Context c = ActivityListManager.getInstance().currentActivity();
                if (c != null) {
                    ToastUtils.showToastCenter(c, String.format(c.getString(R.string.format_get_play_url_error), e.getMessage()), Toast.LENGTH_LONG);
                }
                e.printStackTrace();
            }

            @Override
            public void onSuccess(PlayResListResponse response) {
                // In this branch, each non-null hd, sd and sk address and the playres url pass
                // through NetIpUtil.replaceHttps before a quality is chosen.
                if (ConstantCommon.isHaiXin()) {
                    if (response.playUrls != null) {
                        if (response.playUrls.getHd() != null) {
                            response.playUrls.setHd(NetIpUtil.replaceHttps(response.playUrls.getHd()));
                        }
                        if (response.playUrls.getSd() != null) {
                            response.playUrls.setSd(NetIpUtil.replaceHttps(response.playUrls.getSd()));
                        }
                        if (response.playUrls.getSk() != null) {
                            response.playUrls.setSk(NetIpUtil.replaceHttps(response.playUrls.getSk()));
                        }
                    }
                    if (response.getPlayres() != null) {
                        response.getPlayres().setPlayurl(NetIpUtil.replaceHttps(response.getPlayres().getPlayurl()));
                    }
                }
                // Only non-null addresses are added, so the map size counts the qualities actually
                // offered.
                hashMap.clear();
                PlayUrlsBase playUrls = response.getPlayUrls();
                if (playUrls != null) {
                    if (playUrls.getSd() != null) {
                        hashMap.put("sd", playUrls.getSd());
                    }
                    if (playUrls.getHd() != null) {
                        hashMap.put("hd", playUrls.getHd());
                    }
                    if (playUrls.getSk() != null) {
                        hashMap.put("sk", playUrls.getSk());
                    }


                }
                // A fresh response carrying only the playres, used when a chosen quality replaces
                // the server's default play url.
                PlayResResponse playResResponse = new PlayResResponse();
                PlayResVo s = response.getPlayres();
                // With zero or one quality offered, the server's own play url is used as it stands
                // and defini is reported as hd, even if only sd was offered.
                if (hashMap.size() <= 1) {
                    defini = "hd";
                    playUrlCallback.onPlayResVo(response, token);
                } else {
                    // For example, with sd and hd offered, a member gets the hd address and a
                    // non-member gets sd. If the preferred quality is missing, the original
                    // response is passed on and defini is hd.
                    if (UserConfig.isMember()) {
                        if (playUrls != null && playUrls.getHd() != null) {
                            s.setPlayurl(playUrls.getHd());
                            playResResponse.setPlayres(s);
                            defini = "hd";
                            playUrlCallback.onPlayResVo(playResResponse, token);
                        } else {
                            defini = "hd";
                            playUrlCallback.onPlayResVo(response, token);
                        }
                    } else {
                        //非会员用户
                        if (playUrls != null && playUrls.getSd() != null) {
                            s.setPlayurl(playUrls.getSd());
                            playResResponse.setPlayres(s);
                            defini = "sd";
                            playUrlCallback.onPlayResVo(playResResponse, token);
                        } else {
                            defini = "hd";
                            playUrlCallback.onPlayResVo(response, token);
                        }
                    }
                }
                // Posted after the callback in every branch that gets here, so listeners receive
                // both the quality list and the current choice.
                EventBus.getDefault().post(new HashMapResPlayUrl(hashMap, defini));
            }
        });
    }

    /**
     * 得到播放地址
     */
    public void getPlayUrl(String albumCode, String resCode, String userId, String nodeCode, BeanResponseCallback responseCallback) {

        // Runs on the pool so the online checks stay off the caller's thread; results arrive only
        // through responseCallback.
        PoolUtil.getPool().execute(() -> {

            // 判断资源上下线
            boolean programSetBool = WeiLaiDelegate.getDefault()
                    .query(albumCode,
                            "programset");

            Log.i(TAG, "isProgramSetOnline: " + programSetBool + " albumCode: " + albumCode);
            // An offline album stops here with a toast: the episode is not checked and
            // responseCallback never fires, neither success nor error.
            if (!programSetBool) {
                toast();
                return;
            }
            // 判断单集上下线
            boolean programBool = WeiLaiDelegate.getDefault().query(
                    resCode,
                    "program");

            Log.i(TAG, "isProgramOnline: " + programBool + " code: " + resCode);
            // An offline episode ends the same way, with a toast and no callback.
            if (!programBool) {
                toast();
                return;
            }
            GetPlayUrlRequest req = new GetPlayUrlRequest();
            req.setResCode(resCode);
            req.setUserId(userId);
            req.setNodeCode(nodeCode);
            // Fixed request fields are px 2 and platform "000"; project and item come from shared
            // constants.
            req.setPx(2);
            req.setProject(ConstantValue.project);
            req.setItem(ConstantCommon.projectItem);
            req.setPlatform("000");
            Log.i("url", "getPlayUrl: " + new Gson().toJson(req));

            NetEntity.sendPostJson(ConstantHost.getInstant().resPlayUrl(null), req, responseCallback);
        });

    }

    @Override
    public void handlePlayUrl(String privateUrl, long serverTime, PlayUrlCallback playUrlCallback, int token) {
        // Delegates all address handling to PlayUrlHelperDefalt.
        super.handlePlayUrl(privateUrl, serverTime, playUrlCallback, token);


    }

    /**
     * Shows the offline tip on the current activity's UI thread, because getPlayUrl calls this
     * from a pool thread; nothing is shown if there is no current activity.
     */
    public void toast() {
        Activity c = ActivityListManager.getInstance().currentActivity();
        if (c != null) {
            c.runOnUiThread(() -> {
                ToastUtils.showToastCenter(c, c.getString(R.string.tips_video_offline), Toast.LENGTH_LONG);

            });
        }
    }

}
