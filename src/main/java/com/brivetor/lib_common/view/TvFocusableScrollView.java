/*
 * A NestedScrollView for D-pad navigation. While focus interception is on, each arrow key press
 * moves focus to the next view found by focusSearch from the focused descendant and consumes the
 * key, instead of letting the base class scroll. Touch scrolling stays off until
 * setAllowScrolling(true), because both touch handlers short-circuit on that flag. Both flags can
 * be changed at any time and apply from the next event.
 */
package com.brivetor.lib_common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public class TvFocusableScrollView extends NestedScrollView {

    private boolean interceptFocus = true;
    private boolean allowScrolling = false;

    public TvFocusableScrollView(Context context) {
        super(context);
    }

    public TvFocusableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvFocusableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Maps the four D-pad key codes to View focus directions; any other key gives 0, which
     * dispatchKeyEvent never passes on because it first filters to the four arrows.
     */
    private int keyCodeToDirection(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return FOCUS_RIGHT;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return FOCUS_LEFT;
            default:
                return 0;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (interceptFocus) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int keyCode = event.getKeyCode();
                // Only key-down of the four arrows is handled here; key-up, other keys, and
                // presses with no focused view or no next target fall through to the base class,
                // which may then scroll.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    View view = findFocus();
                    if (view != null) {
                        View newFocusView = view.focusSearch(keyCodeToDirection(keyCode));
                        if (newFocusView != null) {
                            newFocusView.requestFocus();
                            return true;
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With allowScrolling false this returns false without calling the base class, so drags
        // are never intercepted from children and the view never scrolls by touch.
        return allowScrolling && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return allowScrolling && super.onTouchEvent(ev);
    }

    public void setAllowScrolling(boolean allowScrolling) {
        this.allowScrolling = allowScrolling;
    }


    public void setInterceptFocus(boolean interceptFocus) {
        this.interceptFocus = interceptFocus;
    }
}
