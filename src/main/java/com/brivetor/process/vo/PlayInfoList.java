package com.brivetor.process.vo;

import java.util.List;

/**
 * The streams of a video (GetPlayInfo answer).
 */
public class PlayInfoList {
    public List<PlayInfo> PlayInfo;
}
