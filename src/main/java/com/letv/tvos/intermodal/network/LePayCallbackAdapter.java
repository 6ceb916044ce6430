/*
 * Gives a do-nothing ILePayCallback receiver so callers override only the outcome they handle; as
 * a Stub it crosses processes as its own Binder.
 */
package com.letv.tvos.intermodal.network;

import com.letv.tvos.intermodal.listener.ILePayCallback;

public class LePayCallbackAdapter extends ILePayCallback.Stub {
    @Override // com.letv.tvos.intermodal.listener.ILePayCallback
    public void callbackLeSuccess(String transferResult) {
    }

    @Override // com.letv.tvos.intermodal.listener.ILePayCallback
    public void callbackLeFailure(String transferResult) {
    }
}
