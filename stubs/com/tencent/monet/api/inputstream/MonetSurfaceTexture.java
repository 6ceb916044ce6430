/*
 * Stand-in for the Tencent Monet video-processing SDK (com.tencent.monet.api.inputstream), native code that cannot be had here.
 * Own code: called members only.
 */
package com.tencent.monet.api.inputstream;

import android.graphics.SurfaceTexture;

/** A SurfaceTexture that also keeps the frame size given to it. */
public class MonetSurfaceTexture extends SurfaceTexture {
    private int width;
    private int height;

    public MonetSurfaceTexture(int texName) {
        super(texName);
    }

    public void width(int width) {
        this.width = width;
    }

    public void height(int height) {
        this.height = height;
    }
}
