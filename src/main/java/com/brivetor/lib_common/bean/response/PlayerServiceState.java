/*
 * Wraps one int player state; package-private, with no getter or setter.
 */
package com.brivetor.lib_common.bean.response;

/**
 * 播放服务的播放状态
 */
public class PlayerServiceState {
    int playerState;

    public PlayerServiceState(int playerState) {
        this.playerState = playerState;
    }
}
