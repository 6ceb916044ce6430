/*
 * Stand-in for the Tencent Monet video-processing SDK (com.tencent.monet.api.inputstream), native code that cannot be had here.
 * Own code: called members only.
 */
package com.tencent.monet.api.inputstream;

public interface IMonetSurfaceInputStream {
    MonetSurfaceTexture getRenderObject();
}
