package com.open.androidtvwidget.bridge;

import android.graphics.Canvas;
import android.view.View;

/**
 * Stand-in for AndroidTVWidget's EffectNoDrawBridge (the library is not served on Maven Central):
 * zooms the focused view and un-zooms the old one over the transition time; the frame itself is
 * drawn by MainUpView.
 */
public class EffectNoDrawBridge extends BaseEffectBridge {
    private int tranDurAnimTime = 300;

    public void setTranDurAnimTime(int time) {
        this.tranDurAnimTime = time;
    }

    public int getTranDurAnimTime() {
        return tranDurAnimTime;
    }

    @Override
    public void onFocusView(View focusView, float scaleX, float scaleY) {
        if (focusView != null) {
            focusView.animate().scaleX(scaleX).scaleY(scaleY).setDuration(tranDurAnimTime).start();
        }
    }

    @Override
    public void onOldFocusView(View oldFocusView, float scaleX, float scaleY) {
        if (oldFocusView != null) {
            oldFocusView.animate().scaleX(scaleX).scaleY(scaleY).setDuration(tranDurAnimTime).start();
        }
    }

    @Override
    public boolean onDrawMainUpView(Canvas canvas) {
        return false;
    }
}
