package com.brivetor.process.vo;

/**
 * Answer of the GetPlayInfo OpenAPI call: an error Code, or the streams and the video's base info.
 */
public class GetPlayInfoResponse {
    public String Code;
    public PlayInfoList PlayInfoList;
    public VideoBase VideoBase;

    public static class VideoBase {
        public String VideoId;
    }
}
