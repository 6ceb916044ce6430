/*
 * A plain view that fills its background with one colour and draws a bar from the left edge in
 * another, whose width shrinks as progress grows. Colours come from the Progress styleable,
 * defaulting to opaque black and opaque white; onLayout builds the bar rect and setProgress
 * resizes it.
 */
package com.brivetor.lib_common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.brivetor.lib_common.R;

public class Progress extends View{
    private final Paint paint;
    private int progress;
    private Rect progressRect;
    public Progress(Context context) {
        this(context,null);
    }

    public Progress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public Progress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Progress,defStyleAttr,0);
        int backgroundColor = ta.getColor(R.styleable.Progress_BackgroudColor,0xff000000);
        int progressColor = ta.getColor(R.styleable.Progress_ProgressColor,0xFFFFFFFF);
        ta.recycle();
        setBackgroundColor(backgroundColor);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(progressColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // progressRect is created in onLayout, so drawing relies on layout having run first.
        canvas.drawRect(progressRect, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int height = getHeight();
        int width = getWidth();
        // The rect is built during layout and its right edge is updated by setProgress. Example:
        // progress 25 and width 400 give a right edge of 400 * 75 / 100 = 300.
        progressRect = new Rect(0,0,width*(100-progress)/100,height);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Before the first layout only the value is stored and onLayout applies it. Values are not
        // clamped: 0 covers the full width, 100 none, and 120 on width 400 gives a right edge of
        // -80.
        if (progressRect != null) {
            progressRect.right = getWidth()*(100-progress)/100;
        }
        invalidate();
    }

}
