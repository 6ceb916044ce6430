/*
 * Frame layout that reacts to focus. While focused it draws a border drawable over its children,
 * sweeps a faint diagonal gradient across itself and scales up. When focus is lost it scales back
 * to 1.0 and resets the sweep. draw() calls drawBorder after the children are drawn, and each call
 * advances the sweep one step, posting another redraw 25 ms later until the gradient has crossed
 * the view. onLayout records the size and starting offset that drawBorder works from.
 */
package com.brivetor.lib_common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivetor.lib_common.R;
import com.brivetor.utils.LogUtils;

public class GleamFrameLayout extends FrameLayout {
    @DrawableRes
    private final int mCircleRes = R.drawable.focus_shape_7;
    @DrawableRes
    private final int mRectangleRes = R.drawable.focus_shape_6;

    private int mAnimateTime;

    private float mBorderRadius;

    private Drawable mRectangle;
    private Drawable mCircle;

    /**
     * Sweep offset and view size in pixels. The offset starts at minus the width and height, so
     * the gradient begins outside the view.
     */
    private float translateX, translateY, width,height;
    private Paint mShapePaint = null;
    private Matrix matrix;
    /**
     * True once the scale-up has started for the current focus. It is cleared when focus is lost,
     * so the next focus gain scales up again.
     */
    private boolean isFirstAnimate;
    /**
     * Unfocused scale, fixed at 1.0 in init.
     */
    private float mScale;
    private float mScaleRatio;
    private int mType;

    public GleamFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public GleamFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GleamFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Type 0 is the rounded rectangle and any other value the circle. When no drawable came from
     * the attributes, the default resource is fetched here. It is stored only in the parameter, so
     * it is fetched again on every draw.
     */
    private void drawBorder(Drawable shape, Canvas canvas, int type) {
        if (isFocused()) {

            if (shape == null) {
                if (type == 0) {
                    shape = getContext().getResources().getDrawable(mRectangleRes);
                } else {
                    shape = getContext().getResources().getDrawable(mCircleRes);
                }
            }
            shape.setBounds(new Rect(0, 0, (int) width, (int) height));
            shape.draw(canvas);

            // Each frame moves the gradient by a tenth of the width and height. For a 200 by 100
            // view the offset runs from -200 in steps of 20, so about 20 frames at 25 ms cross the
            // wider side. It then resets to the negative size and stops posting, so the sweep runs
            // again only when something else redraws the view.
            if (translateX < width || translateY < height) {
                Shader shader = new LinearGradient(translateX, translateY, width, height,
                        new int[]{0x00ffffff, 0x17f2f2f2, 0x00ffffff},
                        new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
                mShapePaint.setShader(shader);
                matrix.setTranslate(translateX, translateY);
                shader.setLocalMatrix(matrix);

                if (type == 0) {
                    RectF shaderRectF = new RectF(0, 0, width, height);
                    canvas.drawRoundRect(shaderRectF, mBorderRadius, mBorderRadius, mShapePaint);
                } else {
                    // The radius is half the shorter side, so the circle fits inside bounds that
                    // are not square.
                    canvas.drawCircle(width / 2, height / 2, width > height ? height / 2 : width / 2, mShapePaint);
                }
                translateX = translateX + width / 10;
                translateY = translateY + height / 10;

                // The longer side decides when the sweep ends.
                if (width > height) {
                    if (translateX < width) {
                        postInvalidateDelayed(25);
                    } else {
                        translateX = -width;
                        translateY = -height;
                    }
                } else {
                    if (translateY < height) {
                        postInvalidateDelayed(25);
                    } else {
                        translateX = -width;
                        translateY = -height;
                    }
                }
            }

            // The scale-up starts once per focus gain, not on every sweep frame.
            if (!isFirstAnimate) {
                animate().scaleX(mScaleRatio).scaleY(mScaleRatio).setDuration(mAnimateTime).start();
                isFirstAnimate = true;
            }

        } else {
            // While unfocused, every draw starts a scale-back animation and resets the sweep, so
            // the next focus gain starts the sweep from outside the view.
            animate().scaleX(mScale).scaleY(mScale).setDuration(mAnimateTime).start();
            isFirstAnimate = false;
            translateX = -width;
            translateY = -height;
        }
    }

    private float getPx(@DimenRes int resId) {
        return getResources().getDimension(resId);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        // set parent view clip children false
        setClipChildren(false);
        setClipToPadding(false);
        // ViewGroups skip their own drawing by default; without this, draw() and the overlay would
        // not run.
        setWillNotDraw(false);
        // get attrs
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GleamFrameLayout);
        // Defaults are a width_16 radius, a scale of 1.05 on focus, type 0 and 100 ms per scale
        // animation.
        mBorderRadius = ta.getDimension(R.styleable.GleamFrameLayout_gflBorderRadius, getPx(R.dimen.width_16));
        mScaleRatio = ta.getFloat(R.styleable.GleamFrameLayout_gflScaleRatio,1.05f);

        mType = ta.getInt(R.styleable.GleamFrameLayout_gflType ,0);
        mAnimateTime = ta.getInt(R.styleable.GleamFrameLayout_gflAnimateTime, 100);
        TypedArray bta = context.obtainStyledAttributes(attrs, R.styleable.BorderImageView2);
        // Only the drawable for the chosen type is read; the other stays null and is never used.
        if (mType ==0){
            mRectangle = bta.getDrawable(R.styleable.BorderImageView2_RectangleRes);
        }else {
            mCircle = bta.getDrawable(R.styleable.BorderImageView2_CircleRes);
        }
        bta.recycle();
        setRadius(mBorderRadius);
        ta.recycle();
        mScale = 1.0f;

        mShapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        matrix = new Matrix();
    }

    public void setRadius(float mBorderRadius) {
        this.mBorderRadius = mBorderRadius;

        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (canvas != null) {
            // An exception from the overlay is logged and swallowed, so the children drawn by
            // super.draw still appear.
            try {
                if (mType ==0){
                    drawBorder(mRectangle, canvas , mType);
                }else {
                    drawBorder(mCircle, canvas , mType);
                }
            } catch (Exception e) {
                LogUtils.e("error==>", e);
            }
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is captured here because drawBorder reads these fields, not getWidth. Each
        // layout also restarts the sweep from outside the view.
        width = getWidth();
        height = getHeight();
        translateX = -width;
        translateY = -height;
    }

    /**
     * Affects only scale animations started after the call.
     */
    public void setmAnimateTime(int mAnimateTime) {
        this.mAnimateTime = mAnimateTime;
    }

    public void setmScaleRatio(float mScaleRatio) {
        this.mScaleRatio = mScaleRatio;
    }
}
