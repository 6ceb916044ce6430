/*
 * Draws eight dots evenly spaced on a circle, one opaque orange and the rest white with falling
 * alpha the further they trail it, and moves the orange dot around the ring. A ValueAnimator
 * exists only while the view is attached and shown. Attaching or a visibility change calls
 * updateAnimation, which starts an animator if none exists; detaching or hiding cancels and drops
 * it. Each animator tick stores the current dot in step and invalidates, and onDraw colours every
 * dot from step.
 */
package com.brivetor.lib_view.indicators;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Busy indicator: a ring of dots, one of them highlighted, turning while the view is shown.
 */
public class LoadingView extends View {
    private static final int DOTS = 8;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private int step;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 48 dp square; resolveSize gives way to an exact or smaller limit set by the
        // parent.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius comes from the shorter side so the ring fits a non-square view, and dot
        // centres are inset by one dot radius so the dots stay inside.
        float r = Math.min(cx, cy);
        float dot = r / 6f;
        for (int i = 0; i < DOTS; i++) {
            double angle = 2 * Math.PI * i / DOTS;
            // Number of steps dot i lies behind the highlighted dot, kept non-negative by adding
            // DOTS: step 2 and i 5 give (2-5+8)%8 = 5.
            int age = (step - i + DOTS) % DOTS;
            // Alpha falls with age: age 1 gives 0x30+0x18*7 = 0xD8 and age 7 gives 0x48, so it
            // never exceeds 0xFF; age 0 is the opaque orange dot.
            paint.setColor(age == 0 ? 0xFFFF9A00 : (0x30 + 0x18 * (DOTS - age)) << 24 | 0xFFFFFF);
            canvas.drawCircle(cx + (float) ((r - dot) * Math.cos(angle)), cy + (float) ((r - dot) * Math.sin(angle)), dot, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        if (isAttachedToWindow() && isShown()) {
            // The null check keeps repeated attach and visibility calls from stacking animators.
            if (animator == null) {
                // Runs 0..8 over 800 ms. The modulo at each tick folds the end value 8 back to 0,
                // so each dot is highlighted for about 100 ms.
                animator = ValueAnimator.ofInt(0, DOTS);
                animator.setDuration(800);
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(a -> {
                    step = (int) a.getAnimatedValue() % DOTS;
                    invalidate();
                });
                animator.start();
            }
        } else {
            stopAnimation();
        }
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            // Clearing the field lets updateAnimation build a new animator the next time the view
            // is shown.
            animator = null;
        }
    }
}
