/*
 * Rounded CardView that draws a focus frame over its content while it has focus. The frame is
 * either a stretched cover drawable or two stroked rounded rectangles, optionally followed by a
 * moving diagonal shine and a scale-up. initAttributes reads the radius, stroke widths, colours,
 * scale ratio, cover and animation flag once, then initPaints builds paints from them. draw() adds
 * the frame after normal drawing only when AppConstants.isGlobleDefaultTouch() returns true.
 * drawFocus then either draws the frame or scales back and resets the shine. onLayout records the
 * size and moves the shine start off the top-left corner.
 */
package tv.prisazo.cn.roundview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.prisazo.core.AppConstants;
import com.brivetor.lib_common.R;

public class RoundedFrameLayout extends CardView {
    private static final boolean preLollipop = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    private int borderMainColor, borderSecondColor;

    private int customBackgroundColor;
    private float scaleRatio = 1.05f;
    /**
     * shineX and shineY are the gradient start, advanced every frame; viewWidth and viewHeight
     * hold the last laid-out size and also serve as the gradient end.
     */
    private float shineX, shineY, viewWidth, viewHeight;
    private float defaultRadius = getResources().getDimension(R.dimen.width_30);
    private float borderRadius;

    private float defaultBorderWidth = getResources().getDimension(R.dimen.width_3);
    /**
     * The outer stroke defaults to twice the main border width.
     */
    private float defaultSecondWidth = defaultBorderWidth * 2;
    private float borderWidth;
    private float borderSecondWidth;

    /**
     * The border paints stay null when a cover is set, because drawFrame then never calls
     * drawBorder.
     */
    private Paint fillPaint = null, borderPaint = null, secondBorderPaint = null;
    private Matrix shineMatrix = new Matrix();
    private RectF bounds = new RectF();
    private Path clipPath = new Path();
    /**
     * Set once the scale-up has started, so it launches a single time per focus.
     */
    private boolean scaled;
    private Drawable cover;
    private boolean hasCover = false, hasCustomBackground = false, enableAnimation;


    public RoundedFrameLayout(@NonNull Context context) {
        super(context);
        initAttributes(context, null, 0);
    }


    public RoundedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs, 0);
    }

    public RoundedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs, defStyleAttr);
    }


    /**
     * A new three-stop gradient from the current start to the far corner is built on every frame
     * and fills the rounded bounds.
     */
    private void drawShine(Canvas canvas) {
        LinearGradient shader = new LinearGradient(shineX, shineY, viewWidth, viewHeight,
                new int[]{0x00FFFFFF, 0x17F2F2F2, 0x00FFFFFF}, new float[]{0.0f, 0.5f, 1.0f},
                Shader.TileMode.CLAMP);
        fillPaint.setShader(shader);
        canvas.drawRoundRect(bounds, borderRadius, borderRadius, fillPaint);

        shineMatrix.setTranslate(shineX, shineY);
        shader.setLocalMatrix(shineMatrix);
        // The start moves a tenth of the size per frame. Example: a 200x100 view starts at
        // (-200,-100) and moves 20 per frame; after 20 frames shineX reaches 200, reposting stops
        // and the start resets, roughly 500 ms at 25 ms per frame.
        shineX += viewWidth / 10;
        shineY += viewHeight / 10;
        // The longer side decides when the sweep ends. After a reset no redraw is posted, so a new
        // sweep starts only on the next invalidation.
        if (viewWidth > viewHeight) {
            if (shineX < viewWidth) {
                postInvalidateDelayed(25);
            } else {
                shineX = -viewWidth;
                shineY = -viewHeight;
            }
        } else {
            if (shineY < viewHeight) {
                postInvalidateDelayed(25);
            } else {
                shineX = -viewWidth;
                shineY = -viewHeight;
            }
        }
        // The scale-up lives inside the shine step, so it happens only when animation is enabled.
        if (!scaled) {
            animate().scaleX(scaleRatio).scaleY(scaleRatio).setDuration(200).start();
            scaled = true;
        }
    }

    /**
     * The wider second stroke is drawn first so the main stroke sits on top of it.
     */
    private void drawBorder(Canvas canvas) {
        canvas.drawRoundRect(bounds, borderRadius, borderRadius, secondBorderPaint);
        canvas.drawRoundRect(bounds, borderRadius, borderRadius, borderPaint);
    }

    private void drawCover(Canvas canvas) {
        int saveCount = canvas.getSaveCount();
        canvas.save();
        int borderOffset = (int) borderWidth;
        int coverOffset = (int) getResources().getDimension(R.dimen.width_2);
        // bounds is inset by borderWidth, so the cover reaches coverOffset past every view edge.
        // Example: borderWidth 3 and coverOffset 2 give left 3-3-2 = -2.
        cover.setBounds((int) (bounds.left - borderOffset - coverOffset), (int) (bounds.top - borderOffset - coverOffset), (int) (bounds.right + borderOffset + coverOffset), (int) (bounds.bottom + borderOffset + coverOffset));
        cover.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    private void drawFocus(Canvas canvas) {
        // 焦点更新点
        if (isFocused()) {
            // Recomputed from the current size on each focused draw. Example: a 300x200 view with
            // a 3 px border gives (3,3,297,197).
            bounds.top = bounds.left = borderWidth;
            bounds.right = getWidth() - borderWidth;
            bounds.bottom = getHeight() - borderWidth;
            drawFrame(canvas);
        } else {
            // This runs on every unfocused draw, so the scale-back animation restarts each time
            // the view redraws.
            onUnfocused();
        }
    }

    private void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (!hasCover) {
            secondBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            secondBorderPaint.setColor(borderSecondColor);
            secondBorderPaint.setStrokeWidth(borderSecondWidth);
            secondBorderPaint.setStyle(Paint.Style.STROKE);

            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setColor(borderMainColor);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setStyle(Paint.Style.STROKE);
        }
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Attributes missing from attrs fall back to the field defaults or to the literal colours
        // and ratio given below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedFrameLayout, defStyle, 0);
        borderRadius = a.getDimension(R.styleable.RoundedFrameLayout_BorderRadius, defaultRadius);
        borderWidth = a.getDimension(R.styleable.RoundedFrameLayout_BorderWidth, defaultBorderWidth);
        this.borderSecondWidth = a.getDimension(R.styleable.RoundedFrameLayout_BorderSecondWidth, defaultSecondWidth);
        borderMainColor = a.getColor(R.styleable.RoundedFrameLayout_BorderMainColor, 0xFF00FFFF);
        borderSecondColor = a.getColor(R.styleable.RoundedFrameLayout_BorderSecondColor, 0xFF000000);
        scaleRatio = a.getFloat(R.styleable.RoundedFrameLayout_ScaleRatio, 1.05f);

        enableAnimation = a.getBoolean(R.styleable.RoundedFrameLayout_EnableAnimation, true);
        cover = a.getDrawable(R.styleable.RoundedFrameLayout_Cover);
        if (cover != null) hasCover = true;

        int customBackgroundIndex = R.styleable.RoundedFrameLayout_CustomBackgroundColor;
        // hasValue tells an explicit colour, even a transparent one, apart from no attribute at
        // all.
        if (a.hasValue(customBackgroundIndex)) {
            customBackgroundColor = a.getColor(customBackgroundIndex, Color.TRANSPARENT);
            hasCustomBackground = true;
        }

        a.recycle();
        // The paints take their colours and widths from the fields read above, so they must be
        // built after the TypedArray is read.
        initPaints();
        if (hasCustomBackground) {
            setCardBackgroundColor(customBackgroundColor);
        }
        // Before Lollipop, the card's padding, elevation and corner overlap are neutralised, and
        // its background is made invisible unless a custom colour was given. On later versions
        // borderRadius becomes the card radius with zero elevation.
        if (preLollipop) {
            setUseCompatPadding(true);
            setPreventCornerOverlap(false);
            setCardElevation(0);
            setContentPadding(0, 0, 0, 0);
            if (!hasCustomBackground) {
                getBackground().setAlpha(0);
            }
        } else {
            setRadius(borderRadius);
            setElevation(0);
        }
    }

    private void onUnfocused() {
        animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
        scaled = false;
        shineX = -viewWidth;
        shineY = -viewHeight;
    }

    /**
     * A cover takes priority over the border strokes.
     */
    private void drawFrame(Canvas canvas) {
        if (hasCover) {
            drawCover(canvas);
        } else {
            drawBorder(canvas);
        }
        if (enableAnimation) drawShine(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Errors here, in drawChild and in onDraw are caught, so the rest of the draw still runs;
        // drawChild then returns false.
        try {
            super.dispatchDraw(canvas);
        } catch (Throwable e) {

        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
            // Drawn after the card and its children so the frame lies on top.
            if (AppConstants.isGlobleDefaultTouch()) drawFocus(canvas);
        } catch (Throwable e) {
            Log.e("RoundedFrameLayout", "draw failed", e);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View view, long drawingTime) {
        try {
            return super.drawChild(canvas, view, drawingTime);
        } catch (Throwable e) {

        }

        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Throwable e) {

        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // drawShine reads this size. Setting the start to minus the full size begins each sweep
        // beyond the top-left corner.
        viewWidth = getWidth();
        viewHeight = getHeight();
        shineX = -viewWidth;
        shineY = -viewHeight;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    public void setCustomBackgroundColor(int customBackgroundColor) {
        this.customBackgroundColor = customBackgroundColor;
        // The flag is read only during initialisation, so setting it here has no effect beyond
        // recording the state.
        hasCustomBackground = true;
        setCardBackgroundColor(customBackgroundColor);
    }
}
