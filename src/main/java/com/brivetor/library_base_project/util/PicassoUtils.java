/*
 * Static image helpers backed by Picasso; loadPicture fetches the given URL string into the
 * ImageView through Picasso.with.
 */
package com.brivetor.library_base_project.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class PicassoUtils {

    public static void loadGif(Context context, boolean isOne, ImageView imageView, Integer imgId){
    }

    public static void simpleLoadPicture(Context context, String imgUrl, ImageView imageView){
    }
    /**
     * eleValue is passed to Picasso as the image path.
     */
    public static void loadPicture(Context context, String eleValue, ImageView imageCodeIv) {
        Picasso.with(context).load(eleValue).into(imageCodeIv);
    }
}
