/*
 * One callback, given true when the network is connected and false otherwise.
 */
package com.brivetor.lib_common.listener;

public interface NetWorkStateListener {
    //网络状态改变
    public void changeNetState(boolean networkConnected);
}
