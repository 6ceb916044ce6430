/*
 * An Android service that owns one MediaPlayer_M, created in onCreate and stopped if playing, then
 * released, in onDestroy. onBind returns null, so binding yields no binder and the service is only
 * usable as a started service. The other lifecycle overrides only log or defer to the superclass.
 */
package com.brivetor.library_player.media.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.brivetor.library_player.media.MediaPlayer_M;

public class MediaService extends Service {

    private static final String TAG = "MediaService";
    private MediaPlayer_M mMediaPlayerM;


    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate: ");
        init();
    }

    private void init() {

        // The null check creates the player only once per service instance, even if init were
        // called again.
        if (mMediaPlayerM == null) {
            mMediaPlayerM = new MediaPlayer_M(this);
        }

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand: ");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
        if (mMediaPlayerM != null) {
            // Stops only while playing, then always releases; the field is cleared so a later
            // onDestroy does nothing.
            if (mMediaPlayerM.isPlaying()) {
                mMediaPlayerM.stop();
            }

            mMediaPlayerM.release();
            mMediaPlayerM = null;
        }
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Log.i(TAG, "onRebind: ");
    }

    @Override
    public ComponentName startService(Intent service) {
        return super.startService(service);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void addListener() {

    }

    class MediaBinder extends Binder {

    }
}
