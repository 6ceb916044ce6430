/*
 * Text view that is always focusable and forwards each gain and loss of focus to an optional
 * listener, after the normal focus handling.
 */
package com.brivetor.lib_common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Focusable TextView that reports its focus changes to an OnItemFocusChangeListener.
 */
public class FocusTextView extends AppCompatTextView {

    /**
     * Called with this view and its new focus state.
     */
    public interface OnItemFocusChangeListener {
        void onFocusChange(android.view.View v, boolean hasFocus);
    }

    private OnItemFocusChangeListener mOnItemFocusChangeListener;

    public FocusTextView(Context context) {
        this(context, null);
    }

    public FocusTextView(Context context, AttributeSet attrs) {
        // Uses the platform textViewStyle as the default style, so themed text styles still apply
        // when the view is inflated.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FocusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super, so it overrides any focusable value from XML.
        setFocusable(true);
    }

    public void setOnItemFocusChangeListener(OnItemFocusChangeListener listener) {
        mOnItemFocusChangeListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // super runs first, so the view's own focus state is already updated when the listener is
        // called.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (mOnItemFocusChangeListener != null) {
            mOnItemFocusChangeListener.onFocusChange(this, focused);
        }
    }
}
