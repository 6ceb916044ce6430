/*
 * Switches a MediaPlayer between its first and second audio track, chosen by a boolean flag. When
 * the media has fewer than two audio tracks, it instead sets the left and right volumes or sends a
 * channel command. changeBanFlag and setProcessVolume store state and then go through
 * getAudioIndex and isTrackAudio to choose track mode or volume mode; updateVolume applies the
 * result. Every method uses the player passed to setMediaPlayer, and while that player is null
 * nothing reaches a player.
 */
package com.prisazo.libweb.manage;

import android.media.MediaPlayer;
import android.util.Log;

import com.prisazo.libweb.util.LogUtils;
import com.prisazo.libweb.util.WebUtil;

public class VolumeManager {
    private String TAG = VolumeManager.class.getSimpleName();
    /**
     * True selects the second audio track, or mutes the right side in volume mode. It is cleared
     * when the player is set to null.
     */
    private boolean mBanFlag;
    /**
     * These are fallbacks for volume mode when mVolumeB or mVolumeY is 0. Nothing here changes
     * them, so the fallback is always 1.
     */
    private float mVolumeLeft = 1f, mVolumeRight = 1f;
    private MediaPlayer mPlayerAbs;
    private MediaPlayTrackInfo mPlayTrackInfo;

    /**
     * Volumes from setProcessVolume. A value of 0 counts as unset and is replaced by a fallback in
     * updateVolume.
     */
    private float mVolumeB, mVolumeY;

    public VolumeManager() {
        mPlayTrackInfo = new MediaPlayTrackInfo();
    }

    public void changeBanFlag(boolean mBanFlag) {
        LogUtils.i(TAG, "changeBanFlag: " + mBanFlag);
        this.mBanFlag = mBanFlag;
        int[] ints = getAudioIndex();
        if (isTrackAudio(ints)) {
            // In track mode, ints[0] and ints[1] are the first two audio track indices, and
            // setMediaPlayerTrack reapplies the volume after switching.
            setMediaPlayerTrack(mBanFlag ? ints[1] : ints[0]);
        } else {
            updateVolume();
        }
    }

    private int[] getAudioIndex() {
        if (getPlayAbs() == null)
            return null;
        // The four slots hold the indices of up to four audio tracks, and unused slots stay 0. A
        // fifth audio track overflows the array; the exception is caught and ints[0] becomes -1,
        // which isTrackAudio treats as unsupported.
        int[] ints = new int[2 + 2];
        try {
            if (isMediaPlayer()) {
                // For example, tracks [video, audio, audio] give {1, 2, 0, 0}, so a true flag
                // selects track 2 and a false one selects track 1.
                MediaPlayer.TrackInfo[] mTrackInfos = mPlayerAbs.getTrackInfo();
                int index = 0;
                for (int i = 0; i < mTrackInfos.length; i++) {
                    if (mTrackInfos[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                        ints[index] = i;
                        index++;
                    }
                }
            }
        } catch (Exception e) {
            ints[0] = -1;
        }
        return ints;
    }

    public MediaPlayer getPlayAbs() {
        return mPlayerAbs;
    }

    private boolean isMediaPlayer() {
        return mPlayerAbs != null;
    }

    public boolean isBanFlag() {
        return mBanFlag;
    }

    public boolean isTrackAudio() {
        return isTrackAudio(getAudioIndex());
    }

    public void setMediaPlayer(MediaPlayer mPlayerAbs) {
        this.mPlayerAbs = mPlayerAbs;
        if (mPlayerAbs == null) {
            // Resetting the flag means the next player starts on the first track or both channels.
            // Volumes are not reapplied here.
            mBanFlag = false;
        }
    }

    public void setProcessVolume(float bantangVolume, float yuanchangVolume) {
        Log.d(TAG, bantangVolume + " ,," + yuanchangVolume);
        this.mVolumeB = bantangVolume;
        this.mVolumeY = yuanchangVolume;
        updateVolume();
    }

    private void updateVolume() {
        if (isTrackAudio()) {
            float processVolume;
            if (mBanFlag) {
                // Track mode sends one value to both channels, and 0 becomes full volume: a true
                // flag with mVolumeB 0 gives setVolume(1, 1).
                processVolume = mVolumeB == 0 ? 1 : mVolumeB;
            } else {
                processVolume = mVolumeY == 0 ? 1 : mVolumeY;
            }
            setVolume(processVolume, processVolume);
        } else {
            // In volume mode, a false flag with mVolumeB 0.5 and mVolumeY 0 gives left 0.5 and
            // right 1; with the flag true the right side is 0.
            float roleVolume = mVolumeB == 0 ? mVolumeLeft : mVolumeB;
            float roleDoublicateVolume = mBanFlag ? 0 : (mVolumeY == 0 ? mVolumeRight : mVolumeY);
            if (WebUtil.isHi() && isMediaPlayer()) {
                // 通过播放器切换声道,失败时改用左右音量
                boolean aBoolean = mPlayTrackInfo.playLeft(mPlayerAbs, mBanFlag ? MediaPlayTrackInfo.vocalTract_ban : MediaPlayTrackInfo.vocalTract_yuan);
                if (!aBoolean) {
                    setVolume(roleVolume, roleDoublicateVolume);
                }
            } else {
                setVolume(roleVolume, roleDoublicateVolume);
            }
        }
    }

    public void setVolume(float volumeLeft, float volumeRight) {
        LogUtils.i(TAG, "setVolume: volumeLeft = " + volumeLeft + " ,, volumeRight = " + volumeRight);
        // Both branches read mPlayerAbs, so with no player the call is only logged.
        if (getPlayAbs() != null) {
            getPlayAbs().setVolume(volumeLeft, volumeRight);
        } else {
            if (mPlayerAbs != null)
                mPlayerAbs.setVolume(volumeLeft, volumeRight);
        }
    }

    /**
     * @param ints 值为 -1 代表不支持
     */
    private boolean isTrackAudio(int[] ints) {
        // True only when the second index is nonzero (a second audio track was found) and slot 0
        // isn't -1. An audio track at index 0 may be the first of the two.
        if (ints == null)
            return false;
        int length = ints.length;
        if (length < 2)
            return false;
        int int1 = ints[0];
        int int2 = ints[1];
        if (int2 == 0) {
            return false;
        }
        return int1 != -1;
    }

    private void setMediaPlayerTrack(int index) {
        LogUtils.i(TAG, "setMediaPlayerTrack: " + index);
        // This reads the player's tracks again, so a player with fewer than two audio tracks is
        // left untouched.
        if (!isTrackAudio()) {
            return;
        }
        if (getPlayAbs() != null) {
            getPlayAbs().selectTrack(index);
            // 切换声道后更改声音值
            updateVolume();
        }
    }

}
