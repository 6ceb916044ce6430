/*
 * After each layout, counts how many lines fit the inner height and caps that at maxLines. If
 * lines are hidden, it replaces the text with its start plus an ellipsis. The replacement causes
 * another layout, which checks the shorter text again and cuts further if it still overflows.
 */
package com.brivetor.lib_common.view;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that cuts multi-line text that does not fit its height (or maxLines) and ends the
 * last shown line with an ellipsis.
 */
public class EllpsizeTextView extends AppCompatTextView {
    private static final String ELLIPSIS = "\u2026";
    private boolean cutting;

    public EllpsizeTextView(Context context) {
        super(context);
    }

    public EllpsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllpsizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Layout layout = getLayout();
        // cutting blocks re-entry while setText runs inside onLayout.
        if (layout == null || cutting) {
            return;
        }
        int available = getHeight() - getPaddingTop() - getPaddingBottom();
        int lines = layout.getLineCount();
        int shown = lines;
        // Drops lines from the end until the last kept line's bottom fits the height without
        // padding.
        while (shown > 0 && layout.getLineBottom(shown - 1) > available) {
            shown--;
        }
        if (getMaxLines() > 0 && getMaxLines() < shown) {
            shown = getMaxLines();
        }
        if (shown <= 0 || shown >= lines) {
            return;
        }
        int end = layout.getLineEnd(shown - 1);
        int cut = Math.max(0, end - ELLIPSIS.length() - 1);
        cutting = true;
        // The concatenation yields a plain String, so the new text carries no spans.
        setText(getText().subSequence(0, cut) + ELLIPSIS);
        cutting = false;
    }
}
