/*
 * Sends numbered commands to a MediaPlayer by writing a request Parcel and calling the player's
 * invoke(Parcel, Parcel) method, found through reflection. playLeft sends a channel value and
 * reports success from the first int of the reply. setPlayerUnderrun sends a value and only logs
 * the reply. Each call obtains its own pair of Parcels and recycles them in finally, so no Parcel
 * state carries over between calls.
 */
package com.prisazo.libweb.manage;

import android.media.MediaPlayer;
import android.os.Parcel;

import com.prisazo.libweb.util.LogUtils;

import java.lang.reflect.Method;

public class MediaPlayTrackInfo {
    private String TAG = getClass().getSimpleName();

    /**
     * Holds the point last passed to playLeft, stored before clamping, so getPoint can return 9
     * even though 0 was sent.
     */
    private int point;
    /**
     * Channel values VolumeManager passes to playLeft: 1 when its flag is false, 2 when it is
     * true.
     */
    public static final int vocalTract_yuan = 1, vocalTract_ban = 2;

    public int getPoint() {
        return point;
    }

    public boolean playLeft(MediaPlayer mediaPlayer, int point) {
        if (mediaPlayer == null)
            return false;
        this.point = point;
        int flag = 5;
        Parcel pin = Parcel.obtain();
        Parcel pout = Parcel.obtain();
        // Only 1 to 6 are sent as given; anything above 6 or at or below 0 becomes 0, so both 7
        // and -3 send 0.
        if (point > 6)
            point = 0;
        if (point <= 0)
            point = 0;
        try {
            Class<?> cls = Class.forName("android.media.MediaPlayer");
            Method method = cls.getMethod("invoke", Parcel.class, Parcel.class);
            pin.writeInterfaceToken("android.media.IMediaPlayer");
            // With flag 5 the request id is 5 * 1000 + 6 = 5006.
            pin.writeInt(flag * 1000 + 6); // audio channel invoke id
            pin.writeInt(point); // channel value
            method.invoke(mediaPlayer, pin, pout);
            // The reply is read from position 0 because invoke has written into pout; a first int
            // of 0 means success and any other value means failure.
            pout.setDataPosition(0);
            if (pout.readInt() != 0) {
                LogUtils.i(TAG, "get audio channel failed");
                return false;
            } else {
                LogUtils.i(TAG, "get audio channel sucessful");
                return true;
            }
        } catch (Exception e) {
            // Any reflection or invoke failure, such as the method not being found, ends here, and
            // the method returns false.
            e.printStackTrace();
        } finally {
            // The finally block runs on every exit, including the returns inside the try.
            pin.recycle();
            pout.recycle();
        }
        return false;
    }

    public void setPlayerUnderrun(MediaPlayer mediaPlayer, int values) {
        if (mediaPlayer == null)
            return;
        Parcel pin = Parcel.obtain();
        Parcel pout = Parcel.obtain();

        try {
            Class<?> cls = Class.forName("android.media.MediaPlayer");
            Method method = cls.getMethod("invoke", Parcel.class, Parcel.class);
            pin.writeInterfaceToken("android.media.IMediaPlayer");
            pin.writeInt(5316); // underrun invoke id
            // Unlike playLeft, the value is written unclamped and the reply is only logged, so
            // callers get no result.
            pin.writeInt(values);
            method.invoke(mediaPlayer, pin, pout);
            pout.setDataPosition(0);
            if (pout.readInt() != 0) {
                LogUtils.i(TAG, "get player underrun failed");
            } else {
                LogUtils.i(TAG, "get audio channel sucessful");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            pin.recycle();
            pout.recycle();
        }
    }
}
