/*
 * Classifies Android key codes and key events into navigation roles (directional, OK, back, menu
 * and seek), so callers can test a raw key code against a fixed set of platform constants. Each
 * method is a stateless comparison.
 */
package com.brivetor.lib_common.utils.helper;

import android.view.KeyEvent;

/**
 * 默认按键辅助类
 * <p>
 * 全局通用按键默认值封装<br/>
 */
public class DefaultKeyCodeHelper {
    public boolean is0(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_0;
    }

    private boolean isSeekLeft(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_MEDIA_REWIND;
    }

    private boolean isSeekRight(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD;
    }

    /**
     * A null event counts as not pressed, so callers can pass an event straight through without
     * checking it first.
     */
    public boolean isActionDown(KeyEvent event) {
        if (event == null) {
            return false;
        }
        return event.getAction() == KeyEvent.ACTION_DOWN;
    }

    public boolean isBack(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    public boolean isDown(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
    }

    /**
     * Seek by D-pad: true for the left or right arrow, unlike isSeekTo, which matches only the
     * media rewind and fast-forward keys.
     */
    public boolean isKeySeekTo(int keyCode) {
        return isRight(keyCode) || isLeft(keyCode);
    }

    public boolean isLeft(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_LEFT;
    }

    /**
     * Three keys count as menu, so a press of slash or left shift takes the same path as the menu
     * key.
     */
    public boolean isMenu(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_MENU
                || keyCode == KeyEvent.KEYCODE_SLASH
                || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT;
    }

    /**
     * Both the D-pad centre and Enter act as confirm.
     */
    public boolean isOk(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER;
    }

    public boolean isRight(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
    }

    public boolean isSeekTo(int keyCode) {
        return isSeekRight(keyCode)
                || isSeekLeft(keyCode);
    }

    public boolean isUp(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_UP;
    }
}
