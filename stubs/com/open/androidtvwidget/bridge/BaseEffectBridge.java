package com.open.androidtvwidget.bridge;

import android.graphics.Canvas;
import android.view.View;

/**
 * Stand-in for AndroidTVWidget's focus-frame bridge (the library is not served on Maven Central):
 * decides how MainUpView shows the move of the focus frame.
 */
public abstract class BaseEffectBridge {
    private View mainUpView;

    public void onInitBridge(View view) {
        this.mainUpView = view;
    }

    public View getMainUpView() {
        return mainUpView;
    }

    /** Called when the focus moves; scale is the zoom of the newly focused view. */
    public abstract void onFocusView(View focusView, float scaleX, float scaleY);

    public abstract void onOldFocusView(View oldFocusView, float scaleX, float scaleY);

    /** Draws the frame on the MainUpView's canvas; false when nothing was drawn. */
    public abstract boolean onDrawMainUpView(Canvas canvas);
}
