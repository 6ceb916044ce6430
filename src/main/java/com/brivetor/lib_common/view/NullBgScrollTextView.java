/*
 * A single-line text view with a transparent background whose ellipsis mode switches between
 * marquee scrolling and a trailing ellipsis; every setText call resets it to the ellipsis.
 */
package com.brivetor.lib_common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.brivetor.lib_common.R;

public class NullBgScrollTextView extends AppCompatTextView {
    public NullBgScrollTextView(Context context) {
        this(context, null);
    }


    public NullBgScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NullBgScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        setMarqueeRepeatLimit(-1);
        setSingleLine(true);

        setBackgroundColor(getResources().getColor(R.color.transparent));

    }

    // 重写isFocused()持续获取焦点
    @Override
    public boolean isFocused() {
        // TextView runs a marquee only while it reports focus, so returning true lets it scroll
        // whenever setMyFocus(true) was called, with or without real focus.
        return true;
    }

    public void setMyFocus(boolean isFocus) {
        if (isFocus) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);// 走马灯模式
        } else {
            setEllipsize(TextUtils.TruncateAt.END);// 恢复省略号显示
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        setMyFocus(false);// 刷新Text时复位焦点状态
        super.setText(text, type);
    }
}
