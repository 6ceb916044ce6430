/*
 * Static checks that group key codes: Escape counts as a back key, and mute counts as a volume key
 * alongside up and down.
 */
package com.prisazo.libweb.util;

import android.view.KeyEvent;

public class KeyCodeUtil {

    public static boolean isBackKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE;
    }

    public static boolean isVolumeKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE;
    }
}
