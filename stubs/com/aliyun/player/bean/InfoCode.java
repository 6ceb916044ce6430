/*
 * Stand-in for the Aliyun ApsaraVideo player SDK (com.aliyun.player), a native renderer that cannot be had here.
 * Own code: called members only; playback is handed on to Android's MediaPlayer.
 */
package com.aliyun.player.bean;

public enum InfoCode {
    AutoPlayStart(0),
    CurrentPosition(1),
    BufferedPosition(2),
    NetworkRetry(3);

    private final int value;

    InfoCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
