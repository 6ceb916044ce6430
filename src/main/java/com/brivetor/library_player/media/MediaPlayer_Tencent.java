/*
 * Adapts the TXVodPlayer on-demand player to the PlayerAbs interface. init() creates the
 * underlying player, first loading the SDK licence when none is present; until then mVodPlayer is
 * null and most calls do nothing. setDataSource(String) only stores the URL, the prepare calls
 * report success at once, and start() is what hands the URL to the player. Position, duration and
 * play state are cached fields that the event listener refreshes from progress and end events, and
 * the getters read those caches.
 */
package com.brivetor.library_player.media;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.library_player.media.able.PlayerAbs;
import com.brivetor.library_player.media.tencent.TXCSDKService;
import com.brivetor.library_player.utils.Loger;
import com.brivetor.utils.SharedPreferencesUtils;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLiveBaseListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;

public class MediaPlayer_Tencent extends PlayerAbs {
    /**
     * Static, so it is shared by every instance; the shown code only ever sets it to true, in the
     * invalid-licence branch of the event listener.
     */
    private static boolean validLicence = false;
    private TXVodPlayer mVodPlayer;

    public MediaPlayer_Tencent() {
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        // Cached value: updated by each progress event (2005) and reset to 0 when playback ends
        // (2006).
        return mCurrentPosition;
    }

    @Override
    public long getDuration() {
        // Duration comes from the last progress event, so it stays 0 until the first one arrives.
        return mVodPlayer != null ? mAllDuration : 0;
    }

    @Override
    public <T> T[] getTrackInfo() {
        return null;
    }

    /**
     * Returns true once any instance has seen an event whose message contains
     * VOD_PLAY_ERR_INVALID_LICENCE.
     */
    public boolean getValidLicence() {
        return validLicence;
    }

    @Override
    public int getVideoHeight() {
        return mVodPlayer != null ? mVodPlayer.getHeight() : 0;
    }

    @Override
    public int getVideoWidth() {
        return mVodPlayer != null ? mVodPlayer.getWidth() : 0;
    }


    /**
     * Must be called before the other methods; if the licence has to be loaded first, the player
     * exists only after the licence callback fires.
     */
    public MediaPlayer_Tencent init() {
        initAll();
        return this;
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public void pause() {
        if (mVodPlayer != null) {
            mVodPlayer.pause();
            isPlaying = false;
        }

    }

    @Override
    public void prepare() {
        // Nothing is loaded here; prepared is reported immediately, to the dedicated listener if
        // set, otherwise to the general one, never both.
        if (playPreparedListener != null) {
            playPreparedListener.onPrepared(this);
        } else if (playerListenerAbs != null) {
            playerListenerAbs.onPrepared(this);
        }
    }

    @Override
    public void prepareAsync() {
        if (playPreparedListener != null) {
            playPreparedListener.onPrepared(this);
        } else if (playerListenerAbs != null) {
            playerListenerAbs.onPrepared(this);
        }
    }

    @Override
    public void release() {
        if (mVodPlayer != null) {
            // stopPlay(true) is used by release, reset and stop alike; mVodPlayer is kept, so the
            // same instance is reused by a later start().
            mVodPlayer.stopPlay(true);
            isPlaying = false;
        }
    }

    @Override
    public void reset() {
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true);
            isPlaying = false;
        }
    }

    @Override
    public void seekTo(int msec) {
        if (mVodPlayer != null) {
            // Milliseconds become seconds in two ways: 12500 gives setStartTime(12.5f) but
            // seek(12), since the int division drops the remainder.
            mVodPlayer.setStartTime(msec / 1000f);
            mVodPlayer.seek(msec / 1000);
            // Completion is reported right after the seek request, without waiting for the player
            // to confirm it.
            if (playSeekListener != null) {
                playSeekListener.onSeekComplete(this);
            } else if (playerListenerAbs != null) {
                playerListenerAbs.onSeekComplete(this);
            }
        }
    }

    @Override
    public void seleckTrack(int track) {
        if (mVodPlayer != null) {
            mVodPlayer.selectTrack(track);
        }
    }

    @Override
    public void setDataSource(Uri uri) {
    }

    @Override
    public void setDataSource(String path) {
        setTXDataSources(path);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        // holder must be non-null whenever the player exists, since getSurface() is called on it.
        if (mVodPlayer != null)
            mVodPlayer.setSurface(holder.getSurface());
    }

    @Override
    public void setLoop(boolean isLoop) {
        if (mVodPlayer != null) {
            mVodPlayer.setLoop(isLoop);
        }
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public void start() {
        if (mVodPlayer != null) {
            // Flag is set before the call, and playUrl is whatever setDataSource(String) last
            // stored.
            isPlaying = true;
            mVodPlayer.startVodPlay(playUrl);
        }
    }

    @Override
    public void stop() {
        if (mVodPlayer != null) {
            mVodPlayer.stopPlay(true);
            isPlaying = false;
        }
    }

    /**
     * Written only by setTXDataSources and read only by start().
     */
    private String playUrl;
    private long mBufferedPosition;
    private long mCurrentPosition;
    private long mAllDuration;
    private boolean isPlaying;

    private void initAll() {

        // Licence info that is null or empty triggers SDK setup first; otherwise the player is
        // created synchronously.
        if (TXLiveBase.getInstance().getLicenceInfo(AppCommon.getInstance().getApplicationContext()) == null ||
                "".equals(TXLiveBase.getInstance().getLicenceInfo(AppCommon.getInstance().getApplicationContext()))) {
            Loger.e("获取licence：null");
            TXCSDKService.init(AppCommon.getInstance().getApplicationContext(), new TXLiveBaseListener() {
                @Override
                public void onLicenceLoaded(int result, String reason) {
                    super.onLicenceLoaded(result, reason);
                    // The player is created whatever result the licence load reports.
                    initPlayTenc();
                }

            });
        } else {
            Loger.e("腾讯license信息:" + TXLiveBase.getInstance().getLicenceInfo(AppCommon.getInstance().getApplicationContext()));
            initPlayTenc();
        }
    }

    private void initPlayTenc() {

        mVodPlayer = new TXVodPlayer(AppCommon.getInstance().getApplicationContext());
        TXVodPlayConfig mPlayConfig = new TXVodPlayConfig();
        // The 500 buffer size is applied only when isLeiNiao() is false and the "cache_model_type"
        // preference is false or missing.
        if (!ConstantCommon.isLeiNiao() && !SharedPreferencesUtils.getBoolean(AppCommon.getInstance(), "cache_model_type", false))
            //设置缓存大小
            mPlayConfig.setMaxBufferSize(500);

        mPlayConfig.setSmoothSwitchBitrate(true);

        mVodPlayer.setConfig(mPlayConfig);
        //自定义播放器类型
        mVodPlayer.enableHardwareDecode(SharedPreferencesUtils.getBoolean(AppCommon.getInstance(), "player_model_type", true));
        mVodPlayer.setVodListener(new ITXVodPlayListener() {

            @Override
            public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle param) {
                Loger.e("监听info", "event:" + event + "----->param:" + param);
                // Event 2009 is forwarded to the info listener with the current cached position as
                // the extra value.
                if (event == 2009) {
                    if (playInfoListener != null) {
                        playInfoListener.onInfo(MediaPlayer_Tencent.this, event, (int) mCurrentPosition);
                    }
                } else if (event == 2004) {
                    //自适应多码率，自动
                    mVodPlayer.setBitrateIndex(-1);
                } else if (event == 2013 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // 终端超分
                    mVodPlayer.setStringOption("PARAM_SUPER_RESOLUTION_TYPE", 1);
                    Loger.e("监听info----开启终端极速高清", "开启终端极速高清");
                } else if (event == 2005) {
                    // 监听播放状态,更新进度显示
                    mBufferedPosition = param.getInt("EVT_PLAYABLE_DURATION_MS");
                    mCurrentPosition = param.getInt("EVT_PLAY_PROGRESS_MS");
                    int mAll = param.getInt("EVT_PLAY_DURATION_MS");

                    Loger.e("监听info----播放状态", "----mBufferedPosition:" + mBufferedPosition + "----mCurrentPosition:" + mCurrentPosition + "----mAll:" + mAll);
                    mAllDuration = mAll;
                    if (mPlayBufferingListener != null) {
                        mPlayBufferingListener.onBufferingUpdate(MediaPlayer_Tencent.this, (int) mBufferedPosition);
                    } else if (playerListenerAbs != null) {
                        playerListenerAbs.onBufferingUpdate(MediaPlayer_Tencent.this, (int) mBufferedPosition);
                    }
                    if (playInfoListener != null) {
                        playInfoListener.onInfo(MediaPlayer_Tencent.this, event, (int) mCurrentPosition);
                    }

                    //网速
                } else if (event == 2007) {
                    Loger.e("监听info----显示当前网速", param + "");

                    //加载结束
                } else if (event == 2014) {
                    Loger.e("监听info----加载结束PLAY_EVT_VOD_LOADING_END", "播放完成");

                    //播放结束
                } else if (event == 2006) {
                    Loger.e("监听info----播完PLAY_EVT_PLAY_END", "播放完成");
                    // Play state and position are reset before listeners run, so a completion
                    // handler reading getCurrentPosition() sees 0.
                    isPlaying = false;
                    mCurrentPosition = 0;
                    if (playCompletionListener != null) {
                        playCompletionListener.onCompletion(MediaPlayer_Tencent.this);
                    } else if (playerListenerAbs != null) {
                        playerListenerAbs.onCompletion(MediaPlayer_Tencent.this);
                    }

                } else if (param != null && param.getString("EVT_MSG").contains("VOD_PLAY_ERR_INVALID_LICENCE")) {
                    Loger.e("--------------------无效licence---------------------");
                    validLicence = true;
                    if (playInfoListener != null) {
                        // The info listener receives the fixed value 48484848 in the position
                        // argument instead of a real position.
                        playInfoListener.onInfo(MediaPlayer_Tencent.this, event, 48484848);
                    }
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
                // Network status is only logged; no state is updated from it.
                Loger.e("获取实时速率", bundle.getInt("NET_SPEED") + "");
            }
        });

    }

    private void setTXDataSources(final String url) {
        // Only stores the URL; no loading happens until start().
        playUrl = url;
    }
}
