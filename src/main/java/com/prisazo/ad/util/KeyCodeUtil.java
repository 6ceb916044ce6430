/*
 * Classifies key codes: OK is either the D-pad center key or Enter, and back is only the Back key.
 */
package com.prisazo.ad.util;

import android.view.KeyEvent;

import androidx.annotation.Keep;

/**
 * 按键判断工具
 */
@Keep
public class KeyCodeUtil {

    @Keep
    public static boolean isOk(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
    }

    @Keep
    public static boolean isBack(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
