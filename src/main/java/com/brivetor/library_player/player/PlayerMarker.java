/*
 * Declares an empty interface with no methods, so implementing it adds no behaviour.
 */
package com.brivetor.library_player.player;

public interface PlayerMarker {
}
