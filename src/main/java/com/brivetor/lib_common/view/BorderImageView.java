/*
 * Draws extra layers on top of the ImageView's picture after super.onDraw. At the bottom goes a
 * two-part bar: a dim full-width track and an orange part as wide as the watched fraction. When
 * focused, a shadow drawable is stretched over the whole view. Both setters invalidate, so a
 * change shows on the next frame.
 */
package com.brivetor.lib_common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

/**
 * Poster ImageView that draws a watch-progress bar along its bottom edge and, while focused, a
 * shadow frame around the picture.
 */
public class BorderImageView extends AppCompatImageView {
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double progress;
    private Drawable shadow;

    public BorderImageView(Context context) {
        this(context, null);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        progressPaint.setColor(0xFFFF9A00);
        trackPaint.setColor(0x66000000);
        setFocusable(true);
    }

    /** @param fraction watched part, 0..1 */
    public void setProgress(double fraction) {
        // Clamped so that values outside 0..1, such as 1.3, draw a full bar rather than one past
        // the edge.
        progress = Math.max(0, Math.min(1, fraction));
        invalidate();
    }

    public void setShadow(int resId) {
        shadow = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One fortieth of the height, at least 2px: a 400px-tall view gives 10px, a 60px-tall one
        // gives 2px.
        float barHeight = Math.max(2, getHeight() / 40f);
        // At zero progress neither the track nor the bar is drawn.
        if (progress > 0) {
            canvas.drawRect(0, getHeight() - barHeight, getWidth(), getHeight(), trackPaint);
            canvas.drawRect(0, getHeight() - barHeight, (float) (getWidth() * progress), getHeight(), progressPaint);
        }
        if (shadow != null && isFocused()) {
            // Bounds are reset on each draw so the shadow follows size changes.
            shadow.setBounds(0, 0, getWidth(), getHeight());
            shadow.draw(canvas);
        }
    }
}
