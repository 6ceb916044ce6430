/*
 * Loads one key-click sound into a static SoundPool and plays it on demand, at a volume copied
 * from the music stream. initKeySound must run first, because playSound and setMusicVolume both
 * check the stored context and do nothing until it is set.
 */
package com.brivetor.lib_common._base.unit;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.brivetor.lib_common.R;
import com.brivetor.utils.LogUtils;

/**
 * 按键音公共类
 */

public class KeySound {

    private static final String TAG = "KeySound";
    private static  SoundPool soundPool;
    private static  int soundId;
    private static float leftVolume;
    private static float rightVolume;
    private static Context mContext;
    private static boolean isPlaySound ;

    public static void initKeySound(Context context,boolean isplaySound) {
        if(context == null) {
            return;
        }
        // Keeping the application context avoids holding an activity in this static field.
        mContext = context.getApplicationContext();
        isPlaySound = isplaySound;
        //第一个参数int maxStreams：SoundPool对象的最大并发流数
        //第二个参数int streamType：AudioManager中描述的音频流类型
        //第三个参数int srcQuality：采样率转换器的质量。目前没有效果。使用0作为默认。
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM,0);
        //第一个参数context:上下文环境，播放用来加载播放声音的资源文件
        //第二个参数int resID:指的是资源文件
        //第三个参数int priority:  指声音的优先级
        soundId = soundPool.load(mContext, R.raw.shengyin, 1); //加载一个音频
        setMusicVolume();
    }

    public static void playSound() {
        if(mContext==null) {
            return;
        }
        if(isPlaySound) {
            LogUtils.i(TAG, "playSound: 播放按键音");
            // Priority 0 and loop 0 play the sound once, and rate 1 is normal speed.
            soundPool.play(soundId, leftVolume, rightVolume, 0, 0, 1);//播放
        }
    }


    public static  void setMusicVolume() {
        if(mContext == null) {
            return;
        }
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int streamVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Integer math truncates to a whole percent before scaling: stream 7 of max 15 gives 700 /
        // 15 = 46, then 0.46.
        float volume = streamVolume * 100 / maxVolume / 100.0f;

        // The volume is captured only here, so later changes to the music stream need another
        // call.
        leftVolume = volume;
        rightVolume = volume;
        LogUtils.i(TAG, "setMusicVolume: leftVolume = " +  leftVolume);
    }
}
