/*
 * A single-line marquee text view with a transparent background and a tips style for its focused
 * look. setMyFocus chooses between marquee and trailing ellipsis, and setText always resets it to
 * the ellipsis.
 */
package com.brivetor.lib_common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.brivetor.lib_common.R;

public class ScrollTipsTextView extends AppCompatTextView {
    public ScrollTipsTextView(Context context) {
        this(context, null);
    }


    public ScrollTipsTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollTipsTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        // -1 makes the marquee repeat without limit.
        setMarqueeRepeatLimit(-1);
        setSingleLine(true);

        setBackgroundColor(getResources().getColor(R.color.transparent));

    }

    // 重写isFocused()持续获取焦点
    @Override
    public boolean isFocused() {
        // Returning true lets the marquee run whenever MARQUEE is selected, independent of real
        // focus.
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
        // Text stays white in both states; only the background changes, to
        // shape_black_gradient_tips when focused.
        if (isFocus) {
            setBackgroundResource(R.drawable.shape_black_gradient_tips);
            setTextColor(getResources().getColor(R.color.white_ffffff));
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
}
