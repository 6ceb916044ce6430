/*
 * Custom view that draws a vertical progress track: a line bitmap centred horizontally and
 * stretched to the view height, plus a thumb bitmap whose top edge moves down as progress rises.
 * readAttributes takes drawables from XML attributes, falling back to mipmap resources, and turns
 * them into bitmaps. onSizeChanged then scales the bitmaps to the view and computes the thumb's
 * travel range. onDraw draws the line and then the thumb, using the focus bitmap while the view
 * has focus.
 */
package com.brivetor.lib_view.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.brivetor.lib_view.R;

public class ProgressImage extends View {

    Drawable               thumb, thumbFocus, lineDrawable;
    Bitmap                 thumbBitmap, focusBitmap, lineBitmap;
    float                  viewHeight, viewWidth, progressRange, bitmapTop, lineWidth;
    /**
     * progress is 1-based: 1 puts the thumb at the top, and max puts it at the bottom of
     * progressRange.
     */
    int                    progress = 1;
    int                    max      = 1;
    private RectF          bounds;
    Paint paint;

    public ProgressImage(Context context) {
        this(context, null);
    }

    public ProgressImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        setBackgroundResource(0);
    }

    public void readAttributes(AttributeSet attrs) {
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressImage);

        thumb = arr.getDrawable(R.styleable.ProgressImage_progressImageThumb);
        if(thumb==null){
            thumb = getResources().getDrawable(R.mipmap.img_progress_thumb);
        }
        thumbFocus = arr.getDrawable(R.styleable.ProgressImage_progressImageThumbFocus);
        if(thumbFocus==null){
            thumbFocus = getResources().getDrawable(R.mipmap.img_progress_thumb);
        }
        Drawable drawable = getResources().getDrawable(R.drawable.shape_point_focus);
        lineDrawable = arr.getDrawable(R.styleable.ProgressImage_progressImageLine);
        if(lineDrawable==null){
            lineDrawable = getResources().getDrawable(R.mipmap.line_progress);
        }
        // When no line_width attribute is given, the width falls back to the px6 dimension.
        // onSizeChanged stretches the line bitmap to this width.
        lineWidth = arr.getDimension(R.styleable.ProgressImage_line_width, getResources().getDimension(R.dimen.px6));
        arr.recycle();
        try {
            thumbBitmap = ((BitmapDrawable) thumb).getBitmap();
            if(thumbFocus instanceof BitmapDrawable) {
                focusBitmap = ((BitmapDrawable) thumbFocus).getBitmap();
            }else if(thumbFocus instanceof LayerDrawable){
            }
            lineBitmap = ((BitmapDrawable) lineDrawable).getBitmap();
        } catch (Exception e) {
            //如果传入的图片本来就是bitmap，就不会抛异常
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void drawLine(Canvas canvas) {
        // Left edge that centres the line: a 60 px view with a 6 px line gives 30 - 3 = 27.
        float audioLeft = viewWidth / 2 - lineWidth / 2;
        canvas.drawBitmap(lineBitmap, audioLeft, 0, paint);
    }

    public void drawThumb(Canvas canvas) {

        // Maps progress linearly onto 0..progressRange. For example, progress 3 of max 5 with a
        // 360 px range gives 2 * 360 / 4 = 180. With the defaults progress = max = 1, the division
        // is 0 / 0.0, which is NaN in float math, and the int cast turns it into 0.
        bitmapTop = (int) ((progress - 1) * progressRange / (max - 1));
        Log.d("devlog","bitmapTop:" + bitmapTop);
        if (hasFocus()) {
            canvas.drawBitmap(focusBitmap, 0, bitmapTop, paint);
        } else {
            canvas.drawBitmap(thumbBitmap, 0, bitmapTop, paint);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLine(canvas);
        drawThumb(canvas);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("ProgressImage", "onKeyDown: 进度条的按下事件");
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d("devlog", "w = " + w + "h = " + h + "oldw = " + oldw + "oldh = " + oldh);
        bounds = new RectF(getLeft(), getTop(), getRight(), getBottom());
        viewHeight = bounds.bottom - bounds.top;
        viewWidth = bounds.right - bounds.left;


        // The thumb is scaled to the full view width with its aspect ratio kept: a 30x20 bitmap in
        // a 60 px wide view becomes 60x40, and in a 400 px tall view progressRange becomes 360.
        float scale = viewWidth / thumbBitmap.getWidth();
        Log.d("ProgressImage", "onSizeChanged: scale = " + scale);
        //自适应
        int destBitmapWidth = (int) (thumbBitmap.getWidth() * scale);
        int destBitmapHeight = (int) (thumbBitmap.getHeight() * scale);
        thumbBitmap = Bitmap.createScaledBitmap(thumbBitmap, destBitmapWidth, destBitmapHeight, true);
        focusBitmap = Bitmap.createScaledBitmap(focusBitmap, destBitmapWidth, destBitmapHeight, true);
        lineBitmap = Bitmap.createScaledBitmap(lineBitmap, (int) lineWidth, (int) viewHeight, true);
        progressRange = viewHeight - destBitmapHeight;
    }

    public void setOnKeyUpAndDownListener(OnKeyUpAndDownListener listener) {

    }


    public interface OnKeyUpAndDownListener{

    }
}
