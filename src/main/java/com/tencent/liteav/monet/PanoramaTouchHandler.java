/*
 * Turns drags into rotations of a VR panorama module. ACTION_DOWN records the raw screen position,
 * each ACTION_MOVE rotates by the change since the previous event, and ACTION_UP or ACTION_CANCEL
 * ends the gesture. Every event is reported as consumed.
 */
package com.tencent.liteav.monet;

import android.view.MotionEvent;

import com.tencent.monet.api.module.singleinput.IMonetVRPanoramaModule;

public class PanoramaTouchHandler {

    private IMonetVRPanoramaModule vrModule;
    private float lastX;
    private float lastY;
    /**
     * True once a move since the last ACTION_DOWN passed the 3-pixel threshold; ACTION_DOWN resets
     * it.
     */
    private boolean rotated;
    private boolean touching;

    public PanoramaTouchHandler(IMonetVRPanoramaModule vrModule) {
        this.vrModule = vrModule;
    }

    // 按滑动较大的方向旋转全景画面，忽略3像素以内的抖动
    private void rotateByDelta(float dx, float dY) {
        if (!touching) {
            return;
        }
        float adx = dx >= 0 ? dx : -dx;
        float adY = dY >= 0 ? dY : -dY;
        // Example: dx=8, dY=-2 calls doRotate(-1, 0, 0); dx=2, dY=3 does nothing because neither
        // exceeds 3. Equal magnitudes go to the horizontal axis.
        if (adx > 3f || adY > 3f) {
            if (adx >= adY) {
                vrModule.doRotate(-0.125f * dx, 0f, 0f);
            } else {
                vrModule.doRotate(0f, -0.125f * dY, 0f);
            }
            rotated = true;
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        final int eventAction = (event.getAction() & MotionEvent.ACTION_MASK);
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN: {
                // Raw coordinates are screen-relative, so the deltas do not depend on where the
                // view sits.
                lastX = event.getRawX();
                lastY = event.getRawY();
                touching = true;
                rotated = false;
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = event.getRawX();
                float y = event.getRawY();
                float dx = x - lastX;
                float dY = y - lastY;
                rotateByDelta(dx, dY);
                // The last position advances even when a move is below the threshold, so small
                // moves are dropped instead of adding up.
                lastX = x;
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (rotated) {
                    return true;
                }
                touching = false;
                return true;
            }
        }
        return true;
    }

}
