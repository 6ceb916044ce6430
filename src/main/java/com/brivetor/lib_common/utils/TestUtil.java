/*
 * Detects a hidden D-pad key sequence: down, down, up, up, right, right, left, left, as the last
 * eight arrow key-down presses.
 */
package com.brivetor.lib_common.utils;

import android.view.KeyEvent;

public class TestUtil {


    /**
     * Slots 0 to 7 form a ring of the last eight arrow codes; slot 8 counts presses and picks the
     * next slot to write.
     */
    private int[] keyCodes = new int[9];


    /**
     * 隐藏指定测试
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ||
                event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN ||
                event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT ||
                event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            //上：19
            //下：20
            //左：21
            //右：22
            keyCodes[keyCodes[8] % 8] = event.getKeyCode();
            // Offsets 1 to 8 walk the ring from oldest to newest; for example, with the counter at
            // 7 the read order is slots 0 through 7. On a match the counter is not advanced.
            if (keyCodes[(keyCodes[8] + 1) % 8] == KeyEvent.KEYCODE_DPAD_DOWN &&
                    keyCodes[(keyCodes[8] + 2) % 8] == KeyEvent.KEYCODE_DPAD_DOWN &&
                    keyCodes[(keyCodes[8] + 3) % 8] == KeyEvent.KEYCODE_DPAD_UP &&
                    keyCodes[(keyCodes[8] + 4) % 8] == KeyEvent.KEYCODE_DPAD_UP &&
                    keyCodes[(keyCodes[8] + 5) % 8] == KeyEvent.KEYCODE_DPAD_RIGHT &&
                    keyCodes[(keyCodes[8] + 6) % 8] == KeyEvent.KEYCODE_DPAD_RIGHT &&
                    keyCodes[(keyCodes[8] + 7) % 8] == KeyEvent.KEYCODE_DPAD_LEFT &&
                    keyCodes[(keyCodes[8] + 8) % 8] == KeyEvent.KEYCODE_DPAD_LEFT) {
                return true;
            }
            keyCodes[8] ++;
        }
        return false;
    }
}
