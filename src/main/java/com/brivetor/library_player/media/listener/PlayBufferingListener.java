package com.brivetor.library_player.media.listener;

/**
 * Buffering progress of the source.
 */
public interface PlayBufferingListener {
    <T> void onBufferingUpdate(T player, int percent);
}
