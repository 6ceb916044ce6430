/*
 * Requests exclusive audio focus and reports the outcome through a boolean callback, choosing the
 * request API by platform version. The listener is called once right away with the result of the
 * request, and then again on each later focus change.
 */
package com.prisazo.core.utils;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.prisazo.core.AppConstants;

/**
 * <p>描述：音频管理器</p>
 */
public class AudiaoManagerCompat {

    public interface AudioFocusChangeListener {
        void onAudioFocusChange(boolean enable);
    }

    public static void requestAudioFocusAndPauseOthers(final AudioFocusChangeListener compatListener) {
        // A null listener means nothing is requested.
        if (compatListener == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) AppConstants.getApplication().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        // API 26+ requests AUDIOFOCUS_GAIN through AudioFocusRequest; older versions request
        // AUDIOFOCUS_GAIN on STREAM_MUSIC.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(new AudioManager.OnAudioFocusChangeListener() {
                        @Override
                        public void onAudioFocusChange(int focusChange) {
                            // Only a regain of full focus reports true; any loss, transient loss
                            // or ducking change reports false.
                            compatListener.onAudioFocusChange(focusChange == AudioManager.AUDIOFOCUS_GAIN);
                        }
                    }).build();
            int result = audioManager.requestAudioFocus(audioFocusRequest);
            // Reports the request outcome at once, before any later focus change arrives.
            compatListener.onAudioFocusChange(result == AudioManager.AUDIOFOCUS_GAIN);
        } else {
            int result = audioManager.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    compatListener.onAudioFocusChange(focusChange == AudioManager.AUDIOFOCUS_GAIN);
                }
            }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            // The same immediate report for the older request path.
            compatListener.onAudioFocusChange(result == AudioManager.AUDIOFOCUS_GAIN);
        }
    }
}
