/*
 * Supplies ready-made view animations: a 500 ms decelerating slide in or out along one axis, a 500
 * ms fade, and a 150 ms zoom about the centre. translAnim and alphaAnimation start their animation
 * on the view, while scaleAnimation only builds one. All keep their last frame, which changes only
 * how the view is drawn, not its layout position or visibility.
 */
package com.brivetor.library_base_project.util;

import android.view.animation.ScaleAnimation;

import android.view.animation.AnimationSet;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 动画效果工具类
 */
public class AnimUtil {

    /**
     * Offsets are fractions of the view's own size. "start" slides from one size away to rest and
     * "end" from rest to one size away; "up" and "left" enter from +1 and leave to -1, "down" and
     * "right" the reverse, so left with start moves X from one width to the right down to 0. An
     * unknown phase gives a zero-distance animation that still runs; an unknown direction gives
     * null.
     */
    private static Animation createSlideAnimation(String direction, String phase) {
        float fromXValue, toXValue;
        float fromYValue, toYValue;

        if ("start".equals(phase)) {
            if ("up".equals(direction) || "left".equals(direction)) {
                fromXValue = 1.0f;
                fromYValue = 1.0f;
            } else if ("down".equals(direction) || "right".equals(direction)) {
                fromXValue = -1.0f;
                fromYValue = -1.0f;
            } else {
                fromXValue = 0.0f;
                fromYValue = 0.0f;
            }
            toXValue = 0.0f;
            toYValue = 0.0f;
        } else if ("end".equals(phase)) {
            if ("up".equals(direction) || "left".equals(direction)) {
                fromXValue = 0.0f;
                fromYValue = 0.0f;
                toXValue = -1.0f;
                toYValue = -1.0f;
            } else if ("down".equals(direction) || "right".equals(direction)) {
                fromXValue = 0.0f;
                fromYValue = 0.0f;
                toXValue = 1.0f;
                toYValue = 1.0f;
            } else {
                fromXValue = 0.0f;
                fromYValue = 0.0f;
                toXValue = 0.0f;
                toYValue = 0.0f;
            }
        } else {
            // 异常情况
            fromXValue = 0.0f;
            fromYValue = 0.0f;
            toXValue = 0.0f;
            toYValue = 0.0f;
        }

        Animation animation;
        if ("up".equals(direction) || "down".equals(direction)) {
            animation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, fromYValue,
                    TranslateAnimation.RELATIVE_TO_SELF, toYValue
            );
        } else if ("left".equals(direction) || "right".equals(direction)) {
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, fromXValue,
                    Animation.RELATIVE_TO_SELF, toXValue,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f
            );
        } else {
            return null;
        }

        // Fill-after keeps the last frame, so after an "end" slide the view stays drawn away from
        // its place until another animation replaces it.
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setInterpolator(new DecelerateInterpolator());
        return animation;
    }

    public static void translAnim(
            View view, String direction, String phase, Animation.AnimationListener listener
    ) {
        Animation animation = createSlideAnimation(direction, phase);
        // 未知方向时没有动画
        if (animation == null) {
            // Nothing is started, so the listener is never called for an unknown direction.
            return;
        }
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /**
     * Fades the view in (show) or out, keeping the last frame.
     */
    public static void alphaAnimation(View view, boolean show) {
        // A faded-out view keeps its visibility flag and still receives touches.
        Animation animation = show ? new AlphaAnimation(0.0f, 1.0f) : new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }


    /**
     * Zoom around the view's centre from (fromX, fromY) to (toX, toY), kept after it ends; the
     * dialogs zoom a button in when it takes focus and back out when it loses it.
     */
    public static AnimationSet scaleAnimation(float fromX, float toX, float fromY, float toY) {
        // true makes the set's interpolator drive its child. For example, scaleAnimation(1f, 1.1f,
        // 1f, 1.1f) grows the view by a tenth once the caller starts it.
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(fromX, toX, fromY, toY,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(scale);
        set.setDuration(150);
        set.setFillAfter(true);
        return set;
    }
}
