/*
 * A single-method callback that passes a boolean connection state.
 */
package com.prisazo.libweb.iml;

public interface INetStateListener {
    void onNetState(boolean connected);
}
