/*
 * Turns an Android KeyEvent into a JavaScript call that the page receives when the WebView loads a
 * javascript: URL. toEPGKeyCodeEventHandler maps the Android key code to the code an EPG page
 * expects and calls Epg.eventHandler with it. runJsEventHandler passes the raw Android key code to
 * Epg.fireKeyEvent as a keydown. Both send script only for ACTION_DOWN and return true for every
 * event, so the caller always treats the key as consumed. Every member is static and nothing is
 * stored between calls.
 */
package com.brivetor.lib_common.ui.epg;

import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;

/**
 * EPG 按键处理相关工具类
 */
public class EpgKeyCodeUtil {

    private static final String TAG = "EpgKeyCodeUtil";
    private static final int EVENT_MEDIA_KEY = 768;

    // 播放状态 播放结束
    private static final int MEDIA_STATUS_END = 8;

    // Color Key
    private static final int KEY_RED = 275;
    private static final int KEY_GREEN = 276;
    private static final int KEY_YELLOW = 277;
    private static final int KEY_BLUE = 278;

    /*************************
     * AndroidOS keycode 与 EPG 按键对应
     */
    // 0- 9
    private static final int KEY_0 = 48;
    private static final int KEY_1 = 49;
    private static final int KEY_2 = 50;
    private static final int KEY_3 = 51;
    private static final int KEY_4 = 52;
    private static final int KEY_5 = 53;
    private static final int KEY_6 = 54;
    private static final int KEY_7 = 55;
    private static final int KEY_8 = 56;
    private static final int KEY_9 = 57;

    // 方向按键
    private static final int KEY_UP = 38;
    private static final int KEY_DOWN = 40;
    private static final int KEY_LEFT = 37;
    private static final int KEY_RIGHT = 39;

    // Enter 按键
    private static final int KEY_ENTER = 13;

    // 返回按键
    private static final int KEY_BACK = 8;

    // 音量相关
    private static final int KEY_VOL_UP = 259;
    private static final int KEY_VOL_DOWN = 260;
    private static final int KEY_MUTE = 261;
    // trak音轨
    private static final int KEY_TRACK = 262;

    // 媒体相关. 快进. 快退
    private static final int KEY_FAST_FORWARD = 264;
    private static final int KEY_FAST_REWIND = 265;

    // AndroidOS: 93 - EPG: 34
    private static final int KEY_PAGE_DOWN = 34;
    // AndroidOS: 92 - EPG: 33
    private static final int KEY_PAGE_UP = 33;
    // AndroidOS: 127 - EPG: 263 暂停
    private static final int KEY_PAUSE = 263;
    private static final int KEY_EXT = 27;
    private static final int KEY_EXT2 = 134;
    private static final int KEY_EXT3 = 16;

    private static final int KEY_SEEK = 3880;
    private static final int KEY_PLAY = 3862;
    private static final int KEY_STOP = 3863;
    private static final int KEY_MUTE1 = 156;
    private static final int KEY_MUTE2 = 71;
    private static final int KEY_SEEK2 = 93;
    private static final int KEY_PLAY2 = 95;
    private static final int KEY_SEEK1 = 205;
    private static final int KEY_PLAY1 = 192;
    private static final int KEY_STOP1 = 4048;
    private static final int KEY_STOP2 = 3921;


    /**
     * 将用户设备按键event.keyCode转为EPG对应的KeyCode
     *
     * @param androidKeyCode KeyEvent代表的键盘码
     * @return EPG 对应的按键码
     */
    private static int androidKeyCode2EPGKeyCode(int androidKeyCode) {
        int keyCode;
        // Each case maps one Android code, and any code not listed is returned unchanged, so
        // KEYCODE_A (29) reaches the page as 29.
        switch (androidKeyCode) {
            //0 - 9
            case KeyEvent.KEYCODE_0:
                keyCode = KEY_0;
                break;
            case KeyEvent.KEYCODE_1:
                keyCode = KEY_1;
                break;
            case KeyEvent.KEYCODE_2:
                keyCode = KEY_2;
                break;
            case KeyEvent.KEYCODE_3:
                keyCode = KEY_3;
                break;
            case KeyEvent.KEYCODE_4:
                keyCode = KEY_4;
                break;
            case KeyEvent.KEYCODE_5:
                keyCode = KEY_5;
                break;
            case KeyEvent.KEYCODE_6:
                keyCode = KEY_6;
                break;
            case KeyEvent.KEYCODE_7:
                keyCode = KEY_7;
                break;
            case KeyEvent.KEYCODE_8:
                keyCode = KEY_8;
                break;
            case KeyEvent.KEYCODE_9:
                keyCode = KEY_9;
                break;

            //上下左右
            case KeyEvent.KEYCODE_DPAD_UP:
                keyCode = KEY_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                keyCode = KEY_DOWN;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                keyCode = KEY_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                keyCode = KEY_RIGHT;
                break;
            // D-pad center and Enter both become 13, so the page sees a single confirm key.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                keyCode = KEY_ENTER;
                break;
            case KeyEvent.KEYCODE_ENTER:
                keyCode = KEY_ENTER;
                break;
            // MENU is sent as KEY_MUTE, 261, not as a code of its own.
            case KeyEvent.KEYCODE_MENU:
                keyCode = KEY_MUTE;
                break;

            //返回
            case KeyEvent.KEYCODE_BACK:
                // Android KEYCODE_BACK, 4, becomes 8 for the page.
                keyCode = KEY_BACK;
                break;

            //功能键
            case KeyEvent.KEYCODE_SOFT_LEFT:
                // Soft left and right reuse the arrow codes 37 and 39, so the page cannot tell
                // them from the D-pad.
                keyCode = KEY_LEFT;
                break;
            case KeyEvent.KEYCODE_SOFT_RIGHT:
                keyCode = KEY_RIGHT;
                break;
            case KeyEvent.KEYCODE_PAGE_UP:
                keyCode = KEY_PAGE_UP;
                break;
            case KeyEvent.KEYCODE_PAGE_DOWN:
                keyCode = KEY_PAGE_DOWN;
                break;

            //音量（设备自带）
            case KeyEvent.KEYCODE_VOLUME_UP:
                keyCode = KEY_VOL_UP;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                keyCode = KEY_VOL_DOWN;
                break;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                keyCode = KEY_FAST_FORWARD;
                break;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                keyCode = KEY_FAST_REWIND;
                break;

            case KeyEvent.KEYCODE_PROG_RED:
                keyCode = KEY_RED;
                break;
            case KeyEvent.KEYCODE_PROG_GREEN:
                keyCode = KEY_GREEN;
                break;
            case KeyEvent.KEYCODE_PROG_YELLOW:
                keyCode = KEY_YELLOW;
                break;
            case KeyEvent.KEYCODE_PROG_BLUE:
                keyCode = KEY_BLUE;
                break;

            // Play maps to 3862 and stop to 3863, while pause maps to 263.
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                keyCode = KEY_PLAY;
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                keyCode = KEY_PAUSE;
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                keyCode = KEY_STOP;
                break;
            case KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK:
                keyCode = KEY_TRACK;
                break;

            default:
                keyCode = androidKeyCode;
                break;
        }
        return keyCode;
    }


    /**
     * 构造触发按键事件JS
     *
     * @param keyCode      EPG KeyCode
     * @param isHttpScheme 是否是网络链接
     * @return 触发按键事件使用的Javascript
     */
    private static String getFireVirtualKeyEventJs(int keyCode, boolean isHttpScheme) {
        // Both branches build the same script, so the result depends only on keyCode; for example
        // 19 gives javascript:Epg.fireKeyEvent(document, 'keydown', 'EVENT_OTT_KEY', 19);.
        return
                isHttpScheme
                        ? "javascript:Epg.fireKeyEvent(document, 'keydown', 'EVENT_OTT_KEY', " + keyCode + ");"
                        : "javascript:Epg.fireKeyEvent(document, 'keydown', 'EVENT_OTT_KEY', " + keyCode + ");";
    }


    private static void runJs(WebView webView, String js) {
        Log.i(TAG, "runJs ==>" + js);
        // Loading a javascript: URL runs the script inside the current page instead of navigating
        // away.
        webView.loadUrl(js);
    }

    public static boolean runJsEventHandler(WebView webView, KeyEvent event, boolean isHttpUrl) {
        // Only ACTION_DOWN events send script, and that includes auto-repeats of a held key.
        // ACTION_UP is also answered with true, so it is consumed without reaching the page.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // The raw Android code is sent without translation, so D-pad up arrives as 19 and not
            // 38.
            String js = EpgKeyCodeUtil.getFireVirtualKeyEventJs(event.getKeyCode(), isHttpUrl);
            EpgKeyCodeUtil.runJs(webView, js);
            return true;
        }
        return true;
    }

    /**
     * webview 转发eventHandler事件
     */
    public static boolean toEPGKeyCodeEventHandler(WebView webView, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int androidOSKeyCode = event.getKeyCode();
            // Translates to the EPG code: D-pad up (19) becomes 38, and an unmapped code passes
            // through as it is.
            int epgKeyCode = androidKeyCode2EPGKeyCode(androidOSKeyCode);
            Log.i(TAG, "eventHandler: keyCode = " + event.getKeyCode() + "<==to==>" + epgKeyCode);
            // For D-pad up this builds javascript:Epg.eventHandler(38), a plain call with no
            // keydown wrapper.
            String eventHandler = "javascript:Epg.eventHandler(" + epgKeyCode + ")";
            webView.loadUrl(eventHandler);
            return true;
        }
        return true;
    }
}
