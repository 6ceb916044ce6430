/*
 * Static helpers around Glide, several of which load an image into an ImageView from a URL string
 * or a drawable resource, optionally with a placeholder. Another helper cancels a view's load.
 * Each request goes through Glide.with(context), which ties it to that context's lifecycle.
 */
package com.brivetor.library_base_project.util;

import android.content.Context;
import androidx.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {

    /**
     * 加载图片方法
     * @param context
     * @param imageView
     * @param imgUrl
     * @param ph
     */
    public static void loadPicture(Context context, ImageView imageView, String imgUrl, int ph){
        // ph is a drawable resource that Glide shows in the view while the load runs.
        RequestOptions options = new RequestOptions()
                .placeholder(ph);
        Glide.with(context).load(imgUrl).apply(options).into(imageView);
    }
    public static void loadGif(Context globalConfig, boolean imageUrl, ImageView imageCodeGif, Integer integer) {
    }

    /**
     * Same load without a placeholder.
     */
    public static void loadPicture(Context context, ImageView imageView, String imgUrl){
        Glide.with(context).load(imgUrl).into(imageView);
    }

    public static void loadPicture(Context context, String imgUrl, ImageView imageView, int ph){

    }
    /**
     * Same request as the three-argument loadPicture, with the URL given before the view.
     */
    public static void simpleLoadPicture(Context context, String imgUrl, ImageView imageView){
        Glide.with(context).load(imgUrl).into(imageView);
    }

    /**
     * Loads a drawable resource by ID through Glide rather than setting it on the view directly.
     */
    public static void loadPictureById(Context context, ImageView imageView, @DrawableRes int id){
        Glide.with(context).load(id).into(imageView);
    }
    public static void clearImage(Context context, ImageView imageView){
        //取消该控件上的加载并释放图片
        Glide.with(context).clear(imageView);
    }
}
