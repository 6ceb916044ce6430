/*
 * Stand-in for the Tencent LiteAV player SDK (com.tencent.rtmp), a native renderer that cannot be had here.
 * Own code: called members only.
 */
package com.tencent.rtmp;

public class TXLiveBaseListener {
    /**
     * result 0 is a loaded licence, anything else a failure with its reason.
     */
    public void onLicenceLoaded(int result, String reason) {
    }
}
