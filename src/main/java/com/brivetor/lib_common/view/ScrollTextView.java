/*
 * A single-line text view with an endless marquee and a transparent background that switches
 * between marquee and trailing-ellipsis display and between a focused and an unfocused look. Every
 * setText call resets it to the ellipsis, and the draw overrides suppress any Throwable raised
 * while drawing.
 */
package com.brivetor.lib_common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.brivetor.lib_common.R;

public class ScrollTextView extends AppCompatTextView {
    public ScrollTextView(Context context) {
        this(context, null);
    }


    public ScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        setMarqueeRepeatLimit(-1);
        setSingleLine(true);

        setBackgroundColor(getResources().getColor(R.color.transparent));

    }

    // 重写isFocused()持续获取焦点
    @Override
    public boolean isFocused() {
        // Reporting focus lets the TextView marquee run once setMyFocus(true) selects MARQUEE,
        // whether or not the view really has focus.
        return true;
    }

    public void setMyFocus(boolean isFocus) {
        if (isFocus) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);// 走马灯模式
        } else {
            setEllipsize(TextUtils.TruncateAt.END);// 恢复省略号显示
        }
    }

    public void setTextColor(boolean isFocus) {
        if (isFocus) {
            // Focused look: selector background with black text; the unfocused look restores the
            // transparent background and white text.
            setBackgroundResource(R.drawable.selector_scrolltv_focused_bg);
            setTextColor(getResources().getColor(R.color.black));
        } else {
            setBackgroundColor(getResources().getColor(R.color.transparent));
            setTextColor(getResources().getColor(R.color.white_ffffff));
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        setMyFocus(false);// 刷新Text时复位焦点状态
        super.setText(text, type);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // A Throwable from drawing is dropped and this draw pass simply ends.
            super.onDraw(canvas);
        } catch (Throwable e) {

        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Throwable e) {

        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Throwable e) {

        }
    }
}
