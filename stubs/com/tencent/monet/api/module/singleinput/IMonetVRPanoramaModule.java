/*
 * Stand-in for the Tencent Monet video-processing SDK (com.tencent.monet.api.module.singleinput), native code that cannot be had here.
 * Own code: called members only.
 */
package com.tencent.monet.api.module.singleinput;

import com.tencent.monet.api.module.IMonetSingleInputModule;

public interface IMonetVRPanoramaModule extends IMonetSingleInputModule {
    void setVRType(int type);

    void enableSensor(boolean enable);

    void doRotate(float x, float y, float z);
}
