/*
 * Stand-in for the Tencent LiteAV player SDK (com.tencent.rtmp), a native renderer that cannot be had here.
 * Own code: called members only.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
