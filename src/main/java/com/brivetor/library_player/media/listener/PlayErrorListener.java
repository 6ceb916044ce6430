package com.brivetor.library_player.media.listener;

/**
 * The player reported an error.
 */
public interface PlayErrorListener {
    <T> void onError(T player, int what, int extra);
}
