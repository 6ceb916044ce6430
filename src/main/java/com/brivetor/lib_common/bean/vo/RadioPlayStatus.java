/*
 * Snapshot of radio playback: a status string plus an album position and an item position, set
 * once in public fields.
 */
package com.brivetor.lib_common.bean.vo;

public class RadioPlayStatus {

    public String playStatus;
    public int ablumPosition;
    public int position;

    public RadioPlayStatus(String playStatus, int albumPosition, int position) {
        this.playStatus = playStatus;
        this.ablumPosition = albumPosition;
        this.position = position;
    }
}
