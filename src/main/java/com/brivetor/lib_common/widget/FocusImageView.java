/*
 * Image view that is focusable whatever constructor is used, since every constructor leads to the
 * three-argument one.
 */
package com.brivetor.lib_common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that can take the remote's focus.
 */
public class FocusImageView extends AppCompatImageView {

    public FocusImageView(Context context) {
        this(context, null);
    }

    public FocusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super, so it overrides any focusable value from XML.
        setFocusable(true);
    }
}
