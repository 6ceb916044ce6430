/*
 * Stand-in for the Aliyun ApsaraVideo player SDK (com.aliyun.player), a native renderer that cannot be had here.
 * Own code: called members only; playback is handed on to Android's MediaPlayer.
 */
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {
    public static AliPlayer createAliPlayer(Context context) {
        return new AliPlayer(context);
    }
}
