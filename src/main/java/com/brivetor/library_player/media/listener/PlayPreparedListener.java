package com.brivetor.library_player.media.listener;

/**
 * The player finished preparing its source.
 */
public interface PlayPreparedListener {
    <T> void onPrepared(T player);
}
