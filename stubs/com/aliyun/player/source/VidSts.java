/*
 * Stand-in for the Aliyun ApsaraVideo player SDK (com.aliyun.player), a native renderer that cannot be had here.
 * Own code: called members only; playback is handed on to Android's MediaPlayer.
 */
package com.aliyun.player.source;

public class VidSts {
    private String vid;
    private String accessKeyId;
    private String accessKeySecret;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }
}
