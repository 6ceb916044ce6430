/*
 * Key-event hooks for a fragment that mirror Activity's onKeyDown, onKeyUp and dispatchKeyEvent,
 * where a true result means the event was handled.
 */
package com.brivetor.library_base_project.keylistener;

import android.view.KeyEvent;

public interface IFragmentKeyEventHandler {
    boolean onFragmentKeyDown(int keyCode, KeyEvent event);
    boolean onFragmentKeyUp(int keyCode, KeyEvent event);
    boolean fragmentDispatchKeyEvent(KeyEvent event);
}
