/*
 * Text view that draws a rounded underline beneath its text while a focus flag is set. The
 * constructor reads the line's insets, vertical gap, color and thickness from the MyTextView
 * styleable attributes and prepares a fill Paint; onDraw then measures the text and places the
 * line under it. setFocuse toggles the flag that onDraw checks.
 */
package com.brivetor.lib_common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.brivetor.lib_common.R;

@SuppressLint("AppCompatCustomView")
public class MyTextViewLine extends TextView {

    private Paint mPaint;
    private int bottlineHeight = 0; //线的高度
    private int bottlineColor = 0; //线的颜色
    private int bottlineLeftReduce = 0;   //线左边限制的距离
    private int bottlineRightReduce = 0;  //线右边限制的距离
    /**
     * Extra gap in pixels between the bottom of the font's descent and the top of the line.
     */
    private int bottlineTop = 0;
    private boolean isFouse;//是否处于获取焦点
    private Context mContext;

    public MyTextViewLine(Context context) {
        this(context, null);
    }

    public MyTextViewLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTextViewLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MyTextView);

        // Attributes default to a 2 dp left inset, no right inset, no gap and a 2 dp thickness;
        // dip2px turns these defaults into pixels.
        bottlineLeftReduce = attributes.getDimensionPixelOffset(R.styleable.MyTextView_bottlineLeftReduce, dip2px(2));
        bottlineRightReduce = attributes.getDimensionPixelOffset(R.styleable.MyTextView_bottlineRightReduce, dip2px(0));
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){ //小于等于4.4
            // On API 19 and below the right inset is halved, so 10 px becomes 5 px.
            bottlineRightReduce = bottlineRightReduce/2;
        }
        bottlineTop = attributes.getDimensionPixelOffset(R.styleable.MyTextView_bottlineTop, dip2px(0));
        bottlineColor = attributes.getColor(R.styleable.MyTextView_bottlineColor, getResources().getColor(R.color.text_selected_color_2));
        bottlineHeight = attributes.getDimensionPixelOffset(R.styleable.MyTextView_bottlineHeight, dip2px(2));
        // The TypedArray is recycled once every value is read, so no attribute read may follow
        // this line.
        attributes.recycle();

        // One Paint is reused for every draw, with its color fixed here from bottlineColor.
        mPaint = new Paint();
        mPaint.setColor(bottlineColor);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(bottlineHeight);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Converts dp to pixels with the system display density and rounds to the nearest integer: at
     * density 1.5, 2 dp gives (int)(3.0 + 0.5) = 3.
     */
    public int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //得到文本字符串宽高
        Rect bounds = new Rect();
        Paint textPaint = getPaint();
        // bounds receives the size of the whole current text in the view's own paint, and the
        // line's length follows its width.
        textPaint.getTextBounds(getText().toString(), 0, getText().toString().length(), bounds);
        //获取文本Y轴位置
        int textY = (int) (getMeasuredHeight() / 2 + (textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top) / 2
                - textPaint.getFontMetrics().bottom);
        // textY is the baseline that centres the font's top-to-bottom height within the measured
        // height; adding the font's bottom gives textY2, the lowest point of the text.
        int textY2 = (int) (textY + textPaint.getFontMetrics().bottom);
        //绘制线位置，起始位置X_LEFT，线宽度
        final int X_LEFT = (getMeasuredWidth() - bounds.width()) / 2 + bottlineLeftReduce * 2;
        // Positions assume the text is centred horizontally: with width 200, text width 100 and a
        // left inset of 4, X_LEFT = 50 + 8 = 58 and X_RIGTH = 100 + 58 - 0 = 158, so the left
        // inset shifts both ends right and only the right inset shortens the line.
        final int X_RIGTH = bounds.width() + (X_LEFT) - bottlineRightReduce;

        final int Y = textY2 + bottlineTop;
        // Nothing extra is drawn while the flag is false, so the view then looks like a plain
        // TextView.
        if (isFouse) {
            RectF oval2 = new RectF(X_LEFT, Y, X_RIGTH, Y + bottlineHeight);
            // The corner radius is half the thickness by integer division, giving rounded ends: a
            // 4 px line gets a 2 px radius.
            canvas.drawRoundRect(oval2, bottlineHeight / 2, bottlineHeight / 2, mPaint);
        }
    }

    /**
     * Only delegates; the line is drawn inside the measured size and adds nothing to it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Changes only the drawn underline; the view's actual focus is not touched.
     */
    public void setFocuse(boolean isFocuse) {
        this.isFouse = isFocuse;
        // Asks for a redraw so onDraw picks up the new state.
        invalidate();
    }
}
