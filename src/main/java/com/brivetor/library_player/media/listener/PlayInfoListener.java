package com.brivetor.library_player.media.listener;

/**
 * The player reported an info event (buffering start/end, position, ...).
 */
public interface PlayInfoListener {
    <T> void onInfo(T player, int what, int extra);
}
