package com.brivetor.process.vo;

/**
 * Request of AliVideoPlayProcess.updateVideoInfo (which sends nothing yet).
 */
public class UpdateVideoInfoRequest {
}
