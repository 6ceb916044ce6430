/*
 * Contract for handling a media URL, given the callback and token through which the result can be
 * returned.
 */
package com.brivetor.library_player;

public interface IPlayUrlHelper {
	void handlePlayUrl(String mediaUrl, IPlayUrlCallback callback, int token);
}
