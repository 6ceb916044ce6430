package com.prisazo.core.view;

import android.view.View;

/**
 * Static helpers that hang focus listeners on views.
 */
public class ViewHelper {

    private ViewHelper() {
    }

    public static void setOnFocusChangeListener(View view, View.OnFocusChangeListener listener) {
        view.setOnFocusChangeListener(listener);
    }

    /**
     * @param focusableInTouchMode also lets the view take focus in touch mode, so a tap focuses it
     */
    public static void setOnFocusChangeListener(View view, View.OnFocusChangeListener listener, boolean focusableInTouchMode) {
        view.setOnFocusChangeListener(listener);
        if (focusableInTouchMode) {
            view.setFocusableInTouchMode(true);
        }
    }

    public static void setOnFocusClickListener(View view, OnFocusClickListener listener) {
        view.setOnFocusChangeListener(listener);
        if (!view.hasOnClickListeners()) {
            view.setOnClickListener(listener);
        }
    }
}
