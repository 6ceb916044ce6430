package com.brivetor.lib_common.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.utils.GlideUtils;

/**
 * Small Glide wrapper: builds the app's request options and loads a picture (a url, relative
 * urls resolved against the image host, or a resource) into an ImageView.
 */
public class ImageLoader {

    private ImageLoader() {
    }

    /** Options with the default placeholder and error picture. */
    public static RequestOptions createOptions(boolean skipMemoryCache) {
        return GlideUtils.getRequestOptions(skipMemoryCache).placeholder(R.mipmap.img_default);
    }

    public static void load(Object model, ImageView imageView, RequestOptions options) {
        if (imageView == null) {
            return;
        }
        if (model instanceof String) {
            model = GlideUtils.checkUrl((String) model);
        }
        Glide.with(imageView.getContext()).load(model).apply(options).into(imageView);
    }

    public static void loadImage(String url, ImageView imageView, RequestOptions options) {
        load(url, imageView, options);
    }

    public static void displayImage(Object model, ImageView imageView, boolean skipMemoryCache) {
        load(model, imageView, createOptions(skipMemoryCache));
    }
}
