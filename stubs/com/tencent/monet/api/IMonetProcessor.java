/*
 * Stand-in for the Tencent Monet video-processing SDK (com.tencent.monet.api), native code that cannot be had here.
 * Own code: called members only.
 */
package com.tencent.monet.api;

import com.tencent.monet.api.inputstream.IMonetSurfaceInputStream;
import com.tencent.monet.api.module.IMonetSingleInputModule;
import com.tencent.monet.api.outputstream.IMonetSurfaceOutputStream;

public interface IMonetProcessor {
    MonetContext initialize();

    void loadModule(IMonetSingleInputModule module, IMonetSurfaceInputStream input, IMonetSurfaceOutputStream output);

    void updateModule(IMonetSingleInputModule module);

    void run();

    void destroy();
}
