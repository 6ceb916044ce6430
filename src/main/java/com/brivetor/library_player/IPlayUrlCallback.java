/*
 * Receives a finished play URL together with the token of the request it answers.
 */
package com.brivetor.library_player;

public interface IPlayUrlCallback {
    void onPlayUrl(String playUrl, int token);
}
