/*
 * Stand-in for the Tencent Monet video-processing SDK (com.tencent.monet.api.module), native code that cannot be had here.
 * Own code: called members only.
 */
package com.tencent.monet.api.module;

public interface IMonetSingleInputModule {
}
