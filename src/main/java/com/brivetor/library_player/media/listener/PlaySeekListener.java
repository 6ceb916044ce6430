package com.brivetor.library_player.media.listener;

/**
 * A seek finished.
 */
public interface PlaySeekListener {
    <T> void onSeekComplete(T player);
}
