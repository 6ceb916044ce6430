/*
 * Stand-in for the Tencent Monet video-processing SDK (com.tencent.monet.api), native code that cannot be had here.
 * Own code: called members only.
 */
package com.tencent.monet.api;

import com.tencent.monet.api.inputstream.IMonetSurfaceInputStream;
import com.tencent.monet.api.module.IMonetSingleInputModule;
import com.tencent.monet.api.outputstream.IMonetSurfaceOutputStream;

public interface IMonetProxyFactory {
    IMonetProcessor createMonetProcessor();

    IMonetSingleInputModule createSingleInputModule(MonetContext context, String name);

    IMonetSurfaceInputStream createSurfaceInputStream(MonetContext context);

    IMonetSurfaceOutputStream createSurfaceOutputStream(MonetContext context);
}
