/*
 * Stand-in for the Aliyun ApsaraVideo player SDK (com.aliyun.player), a native renderer that cannot be had here.
 * Own code: called members only; playback is handed on to Android's MediaPlayer.
 */
package com.aliyun.player.bean;

public enum ErrorCode {
    /** An error the underlying player reported. */
    ERROR_UNKNOWN(-1),
    /** The source could not be fetched in time. */
    ERROR_LOADING_TIMEOUT(537067524);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
