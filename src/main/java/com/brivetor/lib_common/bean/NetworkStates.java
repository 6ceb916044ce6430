/*
 * Wraps one network state code and answers whether it means online.
 */
package com.brivetor.lib_common.bean;

/**
 * Network event: 0 initial, 1 offline, 2 online.
 */
public class NetworkStates {

    private int isConnected;

    public NetworkStates(int isConnected) {
        this.isConnected = isConnected;
    }

    /**
     * Only state 2 counts, so both 0 (initial) and 1 (offline) return false.
     */
    public boolean isConnect() {
        return isConnected == 2;
    }

    @Override
    public String toString() {
        return "NetworkStates{isConnected=" + isConnected + "}";
    }
}
