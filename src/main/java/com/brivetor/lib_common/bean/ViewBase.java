/*
 * Groups the text, image and rounded frame views of one item so they travel together; all three
 * are set once in the constructor and have no setters.
 */
package com.brivetor.lib_common.bean;

import android.widget.ImageView;

import com.brivetor.lib_common.view.ScrollTextView;

import tv.prisazo.cn.roundview.view.RoundedFrameLayout;

public class ViewBase {
    private RoundedFrameLayout roundedFrameLayout ;
    private ScrollTextView textView;
    private ImageView imageView;
    /**
     * The parameter order (text, image, frame) differs from the field order.
     */
    public ViewBase(ScrollTextView text, ImageView img, RoundedFrameLayout frame) {
        // Each field is assigned from the argument of its own type, so each getter returns the
        // argument of matching type.
        this.roundedFrameLayout = frame;
        this.textView = text;
        this.imageView = img;
    }
    public RoundedFrameLayout getRoundedFrameLayout() {
        return roundedFrameLayout;
    }

    public ScrollTextView getTextView() {
        return textView;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
