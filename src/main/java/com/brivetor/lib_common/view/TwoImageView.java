/*
 * A RelativeLayout that inflates a two-image layout into itself and exposes both ImageViews.
 * Callers load the bottom and top layers separately to show them overlaid.
 */
package com.brivetor.lib_common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivetor.lib_common.R;

/**
 * 两个图层叠加显示
 */
public class TwoImageView extends RelativeLayout {
    private final ImageView imageViewTop;
    private final ImageView imageViewBottom;


    public TwoImageView(Context context) {
        this(context,null,0);
    }

    public TwoImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attached to this view with attachToRoot true, so the lookups below search the inflated
        // children; the final fields are set once, here.
        LayoutInflater.from(context).inflate(R.layout.two_image_view, this, true);
        imageViewBottom = findViewById(R.id.iv_image_bottom);
        imageViewTop = findViewById(R.id.iv_image_top);
    }

    public ImageView getImageViewBottom() {
        return imageViewBottom;
    }

    public ImageView getImageViewTop() {
        return imageViewTop;
    }
}
