package com.brivetor.library_player.media.listener;

/**
 * The video size changed.
 */
public interface PlayVideoChangedListener {
    <T> void onVideoSizeChanged(T player, int width, int height, int sarNum, int sarDen);
}
