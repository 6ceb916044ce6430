package com.brivetor.bridge;

/**
 * User info from an optional module (loaded by CustomBridgeManager): the user id it knows.
 */
public interface IUserInfoBrige {

    String getUserId();
}
