/*
 * A RelativeLayout that inflates a layout with bottom and top images, a rounded container, a
 * shading layer view and a text view, and exposes them through getters. Two styled attributes,
 * read once in the constructor, decide whether the text view and the layer start hidden. When the
 * layer is not hidden, the rounded container's focus listener hides the layer while focused and
 * restores it from layerVisible on focus loss, then forwards the change to the optional
 * FocusChangeListener. Click listeners set on this view are passed on to the rounded container.
 */
package com.brivetor.lib_common.view;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetor.lib_common.R;

import tv.prisazo.cn.roundview.view.RoundedFrameLayout;

public class ChangeFocusImageView extends RelativeLayout {

    private boolean hideText;
    private FocusChangeListener focusListener;
    /**
     * layerVisible starts true and is read only by the container's focus listener, so it matters
     * only when hideCast is false.
     */
    private boolean hideCast, layerVisible = true;
    private ImageView imageViewBottom, imageViewTop;
    private RoundedFrameLayout rivContainer;
    private View layerView;
    private TextView textView;

    public ChangeFocusImageView(Context context) {
        this(context, null);
    }

    public ChangeFocusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ChangeFocusImageView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Defaults when the attributes are absent: the layer (isGoneCast) is hidden, the text
        // (isGoneText) is shown.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChangeFocusImageView);
        hideCast = a.getBoolean(R.styleable.ChangeFocusImageView_isGoneCast, true);
        hideText = a.getBoolean(R.styleable.ChangeFocusImageView_isGoneText, false);
        a.recycle();

        LayoutInflater.from(context).inflate(R.layout.focuse_image_view, this, true);

        imageViewBottom = findViewById(R.id.iv_image_bottom);
        imageViewTop = findViewById(R.id.iv_image_top);
        rivContainer = findViewById(R.id.mriv_container);
        layerView = findViewById(R.id.v_layer);
        textView = findViewById(R.id.text_view);

        if (hideText) {
            textView.setVisibility(GONE);
        }

        // With hideCast true no focus listener is attached, so a listener given to
        // setOnFocusChange is never called.
        if (hideCast) {
            layerView.setVisibility(GONE);
        } else {
            rivContainer.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        layerView.setVisibility(View.GONE);
                    } else {
                        layerView.setVisibility(layerVisible ? View.VISIBLE : View.GONE);
                    }

                    if (focusListener != null) {
                        focusListener.onFocusChanged(hasFocus);
                    }
                }
            });
        }
    }


    /**
     * Only takes effect when hideCast is false, because only that branch installs the container
     * listener that reads this field.
     */
    public void setOnFocusChange(FocusChangeListener focusListener) {
        this.focusListener = focusListener;
    }

    public ImageView getImageViewBottom() {
        return imageViewBottom;
    }

    public RoundedFrameLayout getRiv_container() {
        return rivContainer;
    }

    /**
     * Applies the visibility at once, even while the container is focused, and stores the flag for
     * the next focus loss; with hideCast true, passing true still shows the layer.
     */
    public void setLayerVisibility(boolean visible) {
        layerVisible = visible;
        if (!visible) {
            layerView.setVisibility(GONE);
        } else {
            layerView.setVisibility(VISIBLE);
        }
    }

    public ImageView getImageViewTop() {
        return imageViewTop;
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Sets the listener on the rounded container instead of this layout, so clicks fire on that
     * child.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        rivContainer.setOnClickListener(l);
    }

    /**
     * 设置文字，文字为空时隐藏文字控件
     *
     * @param text 要显示的文字
     */
    public void setTextDirection(String text) {
        if (null != textView) {
            // An empty or null string hides the view instead of showing blank text, e.g. "" gives
            // GONE and "Hi" gives VISIBLE with "Hi".
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(GONE);
            } else {
                textView.setVisibility(VISIBLE);
                textView.setText(text);
            }
        }
    }

    public interface FocusChangeListener {
        void onFocusChanged(boolean hasFocus);
    }
}
