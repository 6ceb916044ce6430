/*
 * Wraps the item_popu_item layout in a frame and centres it horizontally, showing either a text
 * area or an image in the same slot. setTitle switches to the text and getPushImageView switches
 * to the image, so whichever was called last decides what is visible. The close button hides this
 * whole view. setBackground(Context, int) gives the frame a rounded layered background with a
 * coloured border and a white fill that fades toward a tint at the bottom, plus inner padding.
 */
package com.prisazo.service.business.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.prisazo.core.utils.DensityUtils;
import com.prisazo.service.R;

public class PushmailView extends FrameLayout {

    private TextView mTitleView;
    private ImageView pushImageView;
    private View mRlLayout;

    public PushmailView(Context context) {
        this(context, null);
    }

    public PushmailView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PushmailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with a null root ignores the layout's own root params, so the params built
        // below decide the size and placement.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.item_popu_item, null);
        mTitleView = view.findViewById(R.id.push_mail_text);
        pushImageView = view.findViewById(R.id.push_image);
        mRlLayout = view.findViewById(R.id.rl_push_text);
        view.findViewById(R.id.push_mail_image_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This calls the enclosing frame's setVisibility, so the close button hides the
                // whole widget, not only the inflated child.
                setVisibility(GONE);
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(view, params);
    }

    /**
     * Fetching the image view also switches to image mode, so a caller that loads a picture into
     * it hides the title as a side effect.
     */
    public ImageView getPushImageView() {
        mRlLayout.setVisibility(GONE);
        pushImageView.setVisibility(VISIBLE);
        return pushImageView;
    }

    public void setBackground(Context context, @ColorInt int color) {
        // Bottom gradient color: the given color blended 80% toward white
        final float factor = 0.8f;
        int white = Color.WHITE;
        // For example, pure red (255,0,0) becomes 255+0, 0+255*0.8=204 and 0+255*0.8=204, giving
        // (255,204,204); the cast truncates any fractional part.
        int light = Color.rgb(
                (int) (Color.red(color) + (Color.red(white) - Color.red(color)) * factor),
                (int) (Color.green(color) + (Color.green(white) - Color.green(color)) * factor),
                (int) (Color.blue(color) + (Color.blue(white) - Color.blue(color)) * factor));

        GradientDrawable stroke = new GradientDrawable();
        stroke.setShape(GradientDrawable.RECTANGLE);
        stroke.setStroke(DensityUtils.dip2px(context, 2), color);
        stroke.setCornerRadius(DensityUtils.dip2px(context, 8));

        // Four evenly spaced stops keep the fill white down to two thirds of the height, and the
        // tint appears only in the last third.
        GradientDrawable fill = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{white, white, white, light});
        fill.setShape(GradientDrawable.RECTANGLE);
        fill.setCornerRadius(DensityUtils.dip2px(context, 8));

        // The fill is the first layer and the stroke is drawn on top of it; both share the 8dp
        // radius so the border follows the fill's corners.
        LayerDrawable layerDrawable = new LayerDrawable(new GradientDrawable[]{fill, stroke});
        // This resolves to View.setBackground(Drawable), not to this two-argument overload, so
        // there is no recursion.
        setBackground(layerDrawable);

        // The 8dp padding keeps children clear of the 2dp border and the rounded corners.
        int padding = DensityUtils.dip2px(context, 8);
        setPadding(padding, padding, padding, padding);
    }

    public void setTitle(String title) {
        mRlLayout.setVisibility(VISIBLE);
        pushImageView.setVisibility(GONE);
        mTitleView.setText(title);
    }

}
