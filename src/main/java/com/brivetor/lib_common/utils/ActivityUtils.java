package com.brivetor.lib_common.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Activity helpers.
 */
public class ActivityUtils {

    /** Drops the drawables of every ImageView under root, so their bitmaps can be freed. */
    public static void cleanImage(ViewGroup root) {
        if (root == null) {
            return;
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ImageView) {
                ((ImageView) child).setImageDrawable(null);
            } else if (child instanceof ViewGroup) {
                cleanImage((ViewGroup) child);
            }
        }
    }
}
