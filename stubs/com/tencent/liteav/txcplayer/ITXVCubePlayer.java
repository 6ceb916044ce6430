/*
 * Stand-in for the Tencent LiteAV player SDK (com.tencent.liteav.txcplayer), native code that cannot be had here.
 * Own code: called members only.
 */
package com.tencent.liteav.txcplayer;

import android.view.Surface;

/** The SDK's player core, as plugins see it. */
public interface ITXVCubePlayer {
    int getVideoWidth();

    int getVideoHeight();

    void setSurface(Surface surface);
}
