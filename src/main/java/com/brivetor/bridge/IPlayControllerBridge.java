package com.brivetor.bridge;

import androidx.fragment.app.Fragment;

/**
 * Voice play control: an optional module (loaded by CustomBridgeManager) that drives the player
 * screen (a BasePlayFragment) it is attached to.
 */
public interface IPlayControllerBridge {

    void init(Fragment playFragment);

    void remove();
}
