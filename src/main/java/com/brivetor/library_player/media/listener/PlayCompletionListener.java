package com.brivetor.library_player.media.listener;

/**
 * Playback reached the end of the source.
 */
public interface PlayCompletionListener {
    <T> void onCompletion(T player);
}
