package com.brivetor.lib_common.listener;

/**
 * Told when the network comes or goes.
 */
public interface NetStateListener {
    void onNetStateChanged(boolean connected);
}
