/*
 * Creates the player fragment with its start settings packed into an arguments Bundle, and changes
 * only how the play/pause toggle responds; all other playback comes from VideoPlayFragment.
 */
package com.brivetor.liyuanhang_ott.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivetor.lib_common.ui.fragment.player.VideoPlayFragment;

import com.brivetor.lib_common.constant.IntentExtras;

public class VideoPlayFragment_ott extends VideoPlayFragment {

    /**
     * Kept public and empty because the framework recreates fragments through a no-argument
     * constructor, restoring settings from the arguments Bundle.
     */
    public VideoPlayFragment_ott() {
    }

    /**
     * startPosition is stored under the progress key and loopPlayTimes under circulation, so
     * readers must use those keys.
     */
    public static VideoPlayFragment_ott newInstance(String type, String value, int resType, int position, int startPosition, int loopPlayTimes, String resCode) {
        Bundle args = new Bundle();
        args.putString(IntentExtras.type, type);
        args.putString(IntentExtras.value, value);
        args.putInt(IntentExtras.res_type, resType);
        args.putInt(IntentExtras.position, position);
        args.putInt(IntentExtras.progress, startPosition);
        args.putInt(IntentExtras.circulation, loopPlayTimes);
        args.putString(IntentExtras.resCode, resCode);
        VideoPlayFragment_ott fragment = new VideoPlayFragment_ott();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * While playing, a toggle pauses only once the position exceeds 1000, so an early press is
     * ignored; while paused it resumes, and any other state does nothing.
     */
    @Override
    public void playOrPauseMedia() {
        // 10: playing, 11: paused
        if (user_play_state == 10 && playerService.getCurrentPosition() > 1000L) {
            userPauseMedia(true);
        } else if (user_play_state == 11) {
            userPlayMedia();
        }
    }
}
