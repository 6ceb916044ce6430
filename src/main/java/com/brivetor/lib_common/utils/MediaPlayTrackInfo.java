/*
 * Sends vendor commands to a MediaPlayer by calling its hidden invoke method through reflection,
 * with a request and a reply Parcel. playLeft writes a command code and a clamped channel number,
 * and it reports success when the reply's first int is 0. setPlayerUnderrun sends a wait time the
 * same way and only logs the outcome. Each call obtains and recycles its own Parcels, so the only
 * shared state is requestedChannel, which getPoint returns.
 */
package com.brivetor.lib_common.utils;

import android.media.MediaPlayer;
import android.os.Parcel;
import android.util.Log;

import com.brivetor.lib_common.constant.ConstantCommon;

import java.lang.reflect.Method;

//修改播放器声道的类
public class MediaPlayTrackInfo {
    private static final String TAG = "MediaPlayTrackInfo";
    /**
     * Holds the channel exactly as passed to playLeft, before clamping.
     */
    private int requestedChannel;//暂存参数

    public MediaPlayTrackInfo() {
    }


    //常量 两个 本声,伴唱
    public static final int vocalTract_yuan = 1;
    public static final int vocalTract_ban = 2;


    /**
     * 通过反射调用 MediaPlayer.invoke 切换声道,
     * 超出 0~6 范围的值按 0 处理
     *
     * @param channel 要设置的声道
     */
    public boolean playLeft(MediaPlayer mediaPlayer, int channel) {  //若成功切换则返回true
        if (mediaPlayer == null) {
            return false;
        }
        // Stored before clamping, so after playLeft(player, 9) getPoint returns 9 while 0 is sent
        // to the player.
        requestedChannel = channel;
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        // Values above 6 and values at or below 0 both become 0, e.g. 7 gives 0, -2 gives 0 and 4
        // stays 4.
        if (channel > 6) {
            channel = 0;
        }
        if (channel <= 0) {
            channel = 0;
        }
        try {
            // The request is laid out as the interface token, then the command code, then its
            // single int argument.
            request.writeInterfaceToken("android.media.IMediaPlayer"); //媒体播放器常量  "android.media.IMediaPlayer"
            request.writeInt(5006); //api key
            request.writeInt(channel);
            Class<?> clz = Class.forName("android.media.MediaPlayer");
            if (clz == null) {
                return false;
            }
            // invoke is not part of the public SDK, so it is looked up by reflection; a missing
            // method or a failing call throws into the catch below, which returns false.
            Method m = clz.getMethod("invoke", Parcel.class, Parcel.class);
            m.invoke(mediaPlayer, request, reply);
            // The reply is rewound so readInt reads its first int, where 0 marks success.
            reply.setDataPosition(0);
            int value = reply.readInt();

            if (value != 0) {
                Log.i(TAG, "set audio channel failed");
                return false;
            } else {
                Log.i(TAG, "set audio channel sucessful");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both Parcels are recycled on every exit path, including the early return inside the
            // try.
            request.recycle();
            reply.recycle();
        }
    }


    /**
     * 通过反射调用 MediaServicePlayer.invoke 设置播放器的 underrun 等待值
     *
     * @param time 等待值
     */
    public void setPlayerUnderrun(MediaPlayer mediaPlayer, int time) {
        if (ConstantCommon.app.equals("gdca")) {//gdca 不调用
            return;
        }
        if (mediaPlayer == null) {
            return;
        }
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken("android.media.IMediaPlayer"); //媒体播放器常量  "android.media.IMediaPlayer"
            request.writeInt(5316); //api key
            request.writeInt(time);
            Class<?> clz = Class.forName("android.media.MediaPlayer");
            if (clz == null) {
                return;
            }
            Method m = clz.getMethod("invoke", Parcel.class, Parcel.class);
            // This is the same reflective call as in playLeft, but here a failure is only logged
            // and the method returns normally.
            m.invoke(mediaPlayer, request, reply);
            reply.setDataPosition(0);
            int value = reply.readInt();

            if (value != 0) {
                Log.i(TAG, "set player underrun failed");
            } else {
                Log.i(TAG, "set audio channel sucessful");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }
    }

    /**
     * Returns the last value requested through playLeft, or 0 before any call.
     */
    public int getPoint() {
        return requestedChannel;
    }

}
