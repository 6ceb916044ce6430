/*
 * Draws five stars, each as wide as the view's height, with quarter-height gaps. Each star is
 * painted translucent, then clipped to its share of the rating and painted gold. setRating clamps
 * the rating to 0..5, so 2.5 fills two stars and half of the third.
 */
package com.mx.priridex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the rating-star view of the com.mx.priridex library (not served on Maven Central):
 * draws a row of five stars, filled up to the rating (halves allowed).
 */
public class MXRatingStar extends View {
    private static final int STAR_NUM = 5;
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foreground = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float rating;

    public MXRatingStar(Context context) {
        this(context, null);
    }

    public MXRatingStar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MXRatingStar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        background.setColor(0x66FFFFFF);
        foreground.setColor(0xFFFFC000);
    }

    public void setRating(float rating) {
        this.rating = Math.max(0, Math.min(STAR_NUM, rating));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STAR_NUM + size / 4 * (STAR_NUM - 1), widthMeasureSpec),
                resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = getHeight();
        float margin = size / 4;
        for (int i = 0; i < STAR_NUM; i++) {
            float left = i * (size + margin);
            star(left, size);
            canvas.drawPath(path, background);
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                int save = canvas.save();
                canvas.clipRect(left, 0, left + size * fill, size);
                canvas.drawPath(path, foreground);
                canvas.restoreToCount(save);
            }
        }
    }

    private void star(float left, float size) {
        path.reset();
        float cx = left + size / 2, cy = size / 2, outer = size / 2, inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            double a = Math.PI / 2 + k * Math.PI / 5;
            float r = k % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(a));
            float y = cy - (float) (r * Math.sin(a));
            if (k == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }
}
