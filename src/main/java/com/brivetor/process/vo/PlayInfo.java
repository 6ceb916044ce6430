package com.brivetor.process.vo;

/**
 * One playable stream of a video (GetPlayInfo answer).
 */
public class PlayInfo {
    public String Definition;
    public String PlayURL;
}
