/*
 * Sends parameter commands to an Android MediaPlayer through MediaPlayer.invoke, which is looked
 * up by reflection. The request Parcel holds an interface token, a command code and one int, and
 * the reply's first int is the status. playLeft also remembers its argument for getPoint.
 */
package com.brivetor.library_player.player.Track;

import android.media.MediaPlayer;
import android.os.Parcel;
import android.util.Log;

import java.lang.reflect.Method;

public class MediaPlayTrackInfo {
    private static final String TAG = "MediaPlayTrackInfo";

    public static final int vocalTract_yuan = 1;  // 原唱
    public static final int vocalTract_ban = 2;   // 伴唱

    /**
     * Last value passed to playLeft, stored before clamping, so getPoint can return 9 even though
     * 0 was sent.
     */
    private int channel;

    /**
     * Returns true only when the reply's first int is 0; a null player, any exception or a nonzero
     * status gives false.
     */
    public boolean playLeft(MediaPlayer mediaPlayer, int channel) {
        if (mediaPlayer == null) return false;

        this.channel = channel;
        int mset_parameter_set_volume = 5006;

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Clamps the argument so only 1 through 6 pass unchanged; for example 7 and -2 both
            // become 0, while 3 is sent as 3.
            if (channel > 6) {
                channel = 0;
            }
            if (channel <= 0) {
                channel = 0;
            }

            String IMEDIA = "android.media.IMediaPlayer";
            request.writeInterfaceToken(IMEDIA);
            request.writeInt(mset_parameter_set_volume);

            request.writeInt(channel);

            Class mediaPlayerClass = Class.forName("android.media.MediaPlayer");
            if (null == mediaPlayerClass) return false;

            Method invokeMethod = mediaPlayerClass.getMethod("invoke", Parcel.class, Parcel.class);
            invokeMethod.invoke(mediaPlayer, request, reply);

            // Rewinds the reply so readInt reads the status from the start.
            reply.setDataPosition(0);
            int ret = reply.readInt();
            if (ret != 0) {
                Log.i(TAG, "set audio channel failed");
                return false;
            } else {
                Log.i(TAG, "set audio channel sucessful");
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early returns, so both obtained Parcels go back to
            // the pool.
            request.recycle();
            reply.recycle();
        }

        return false;

    }

    /**
     * Uses the same request layout as playLeft and passes type unchanged; the result is only
     * logged, and exceptions are printed and swallowed.
     */
    public void setPlayerUnderrun(MediaPlayer mediaPlayer, int type) {
        if (mediaPlayer == null) return;
        int mset_parameter_set_underrun = 5316;

        try {
            Parcel request = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String IMEDIA = "android.media.IMediaPlayer";
            request.writeInterfaceToken(IMEDIA);
            request.writeInt(mset_parameter_set_underrun);

            request.writeInt(type);

            Class mediaPlayerClass = Class.forName("android.media.MediaPlayer");
            if (null == mediaPlayerClass) return;

            Method invokeMethod = mediaPlayerClass.getMethod("invoke", Parcel.class, Parcel.class);
            invokeMethod.invoke(mediaPlayer, request, reply);

            reply.setDataPosition(0);
            int ret = reply.readInt();
            if (ret != 0) {
                Log.i(TAG, "set player underrun failed");
            } else {
                Log.i(TAG, "set audio channel sucessful");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 返回最近一次传给 playLeft 的声道值
     */
    public int getPoint() {
        return channel;
    }
}
