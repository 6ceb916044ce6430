package com.brivetor.lib_common.listener;

import android.view.animation.Animation;

/**
 * Animation listener with empty bodies, so users override only what they need.
 */
public class MyAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
