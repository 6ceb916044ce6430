/*
 * Stand-in for the Tencent LiteAV player SDK (com.tencent.rtmp), a native renderer that cannot be had here.
 * Own code: called members only.
 */
package com.tencent.rtmp;

public class TXVodPlayConfig {
    private float maxBufferSize;
    private boolean smoothSwitchBitrate;

    public void setMaxBufferSize(float size) {
        maxBufferSize = size;
    }

    public void setSmoothSwitchBitrate(boolean smooth) {
        smoothSwitchBitrate = smooth;
    }
}
