/*
 * Stand-in for the Tencent Monet video-processing SDK (com.tencent.monet.api.module.singleinput), native code that cannot be had here.
 * Own code: called members only.
 */
package com.tencent.monet.api.module.singleinput;

import com.tencent.monet.api.module.IMonetSingleInputModule;

public interface IMonetModuleChain extends IMonetSingleInputModule {
    void addSingleModule(IMonetSingleInputModule module);

    void removeSingleModule(IMonetSingleInputModule module);
}
