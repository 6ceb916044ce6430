/*
 * Draws count dots centred in a row, spaced radius*2+distance apart, with the selected index drawn
 * in selectedColor as a rounded bar three radii wide. Setters that change the height call
 * requestLayout; those that only change colour or spacing call invalidate. setBannerDot resets the
 * selection to 0.
 */
package com.brivetor.lib_common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of page dots under a banner; the dot of the current page is drawn in the selected colour
 * and stretched towards the next one.
 */
public class BezierBannerDot extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int selected;
    private float radius = 8f;
    private float distance = 24f;
    private int textSize;
    private int selectedColor = 0xff29a6ab;
    private int normalColor = 0x80ffffff;

    public BezierBannerDot(Context context) {
        this(context, null);
    }

    public BezierBannerDot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The text size only feeds the measured height; nothing is drawn as text.
     */
    public void setTextSize(int px) {
        this.textSize = px;
        requestLayout();
    }

    public void setDistance(float distance) {
        this.distance = distance;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
        invalidate();
    }

    public void setBannerDot(int count) {
        this.count = count;
        this.selected = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Indexes outside 0..count-1 are ignored, so the selection never points past the dots.
     */
    public void setPointTo(int index) {
        if (index >= 0 && index < count) {
            selected = index;
            invalidate();
        }
    }

    public void resetBannerDot() {
        selected = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the larger of the dot diameter and textSize, plus padding. The width comes
        // from the parent's spec, since no content width is reported.
        int h = (int) Math.max(radius * 2, textSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) {
            return;
        }
        float step = radius * 2 + distance;
        float total = count * radius * 2 + (count - 1) * distance;
        // Example with the defaults and 3 dots in 200px: total is 3*16+2*24=96, so the first
        // centre is (200-96)/2+8=60, then 100 and 140.
        float x = (getWidth() - total) / 2f + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? selectedColor : normalColor);
            if (i == selected) {
                // The bar reaches 1.5 radii to each side of the centre. With the defaults it
                // extends 12px out, while the next dot starts 32px away, so they do not touch.
                canvas.drawRoundRect(x - radius * 1.5f, cy - radius, x + radius * 1.5f, cy + radius, radius, radius, paint);
            } else {
                canvas.drawCircle(x, cy, radius, paint);
            }
            x += step;
        }
    }
}
