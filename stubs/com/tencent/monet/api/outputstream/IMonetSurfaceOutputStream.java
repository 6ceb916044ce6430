/*
 * Stand-in for the Tencent Monet video-processing SDK (com.tencent.monet.api.outputstream), native code that cannot be had here.
 * Own code: called members only.
 */
package com.tencent.monet.api.outputstream;

import android.view.Surface;

public interface IMonetSurfaceOutputStream {
    void updateSurface(Surface surface);
}
