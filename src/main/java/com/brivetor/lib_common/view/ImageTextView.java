/*
 * A custom RelativeLayout that combines an image, a text label and an optional mask layer inside a
 * GleamFrameLayout container. The constructor inflates the layout and reads the ImageTextView
 * attributes for text size, alignment, text, corner radius, scale ratio and animation time. It
 * then wires focus handling on the container. Focus changes toggle the mask and are passed to an
 * optional OnFocusChange callback, and setOnClickListener is redirected to the container.
 */
package com.brivetor.lib_common.view;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetor.lib_common.R;

/**
 * 自定义合并图文组件
 */
public class ImageTextView extends RelativeLayout {


    private TextView textView;
    private ImageView imageView;
    private GleamFrameLayout gflContainer;
    private View v_layer;

    // 是否显示蒙层
    private boolean itvShowLayer;

    public void setOnFocusChange(OnFocusChange onFocusChange) {
        this.onFocusChange = onFocusChange;
    }

    /**
     * Optional; while it is null, focus changes only update the mask.
     */
    private OnFocusChange onFocusChange;

    public ImageTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTextView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated children are attached to this view, so the findViewById calls below find
        // them.
        LayoutInflater.from(context).inflate(R.layout.image_text_view, this, true);
        textView = findViewById(R.id.tv_text);
        imageView = findViewById(R.id.biv_image);
        gflContainer = findViewById(R.id.gfl_container);
        v_layer = findViewById(R.id.v_layer);
        // 获取自定义属性

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageTextView);
        if (typedArray != null) {

            // 文字大小
            float defaultTextSize = getResources().getDimension(R.dimen.height_34);
            // The dimension is in pixels, which is why setTextSize is called with COMPLEX_UNIT_PX
            // below.
            float itvTextSize = typedArray.getDimension(R.styleable.ImageTextView_itvTextSize, defaultTextSize);

            // 是否设置 ,显示蒙层
            itvShowLayer = typedArray.getBoolean(R.styleable.ImageTextView_itvShowLayer, false);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itvTextSize);
            // 对齐方式
            int itvGravity = typedArray.getInteger(R.styleable.ImageTextView_itvTextGravity, 0x0003);
            switch (itvGravity) {
                case 0x0001:
                    textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    break;
                case 0x0002:
                    textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                    break;
                case 0x0003:
                    textView.setGravity(Gravity.CENTER);
                    break;
            }
            String itvText = typedArray.getString(R.styleable.ImageTextView_itvText);
            // Empty or missing text hides the TextView so that it takes no space.
            if (!TextUtils.isEmpty(itvText)) {
                textView.setVisibility(VISIBLE);
                textView.setText(itvText);
            } else {
                textView.setVisibility(GONE);
            }
            // 设置圆角
            float itvBorderRadius = typedArray.getDimension(R.styleable.ImageTextView_itvBorderRadius, 0);
            // Zero or negative values, including the defaults, leave the container's own radius,
            // scale ratio and animation time unchanged.
            if (itvBorderRadius > 0) {
                gflContainer.setRadius(itvBorderRadius);
            }
            // 缩放比例
            float itvScaleRatio = typedArray.getFloat(R.styleable.ImageTextView_itvScaleRatio, 0);
            if (itvScaleRatio > 0) {
                gflContainer.setmScaleRatio(itvScaleRatio);
            }
            // 动画时间
            int itvAnimateTime = typedArray.getInteger(R.styleable.ImageTextView_itvWidthAnimateTime, 0);
            if (itvAnimateTime > 0) {
                gflContainer.setmAnimateTime(itvAnimateTime);
            }
            // The TypedArray is recycled after the last read; no attribute may be read from it
            // afterwards.
            typedArray.recycle();
        }

        // 是否显示蒙层
        v_layer.setVisibility(itvShowLayer ? VISIBLE : GONE);

        gflContainer.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The mask shows only when enabled and the container is unfocused. With
                // itvShowLayer true, gaining focus hides it and losing focus shows it again; with
                // itvShowLayer false it always stays hidden.
                if (itvShowLayer && !hasFocus) {
                    v_layer.setVisibility(VISIBLE);
                } else {
                    v_layer.setVisibility(GONE);
                }
                if (onFocusChange != null) {
                    onFocusChange.onFocus(hasFocus);
                }
            }
        });
    }

    /**
     * Follows the same rule as the itvText attribute: an empty or null string hides the label
     * instead of showing blank text.
     */
    public void setText(String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(VISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(GONE);
        }
    }

    public TextView getTextView() {
        return textView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public GleamFrameLayout getGflContainer() {
        return gflContainer;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The listener goes to the container, so clicks are reported from there rather than from
        // this layout itself.
        gflContainer.setOnClickListener(l);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnFocusChange {
        void onFocus(boolean hasFocus);
    }

    /**
     * Converts using the display's scaled density, e.g. 10 sp at a scaled density of 2.0 gives
     * 20.0 px.
     */
    public float spToPx(int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }
}
