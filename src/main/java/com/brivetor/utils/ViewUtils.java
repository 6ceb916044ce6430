package com.brivetor.utils;

import android.view.View;

public class ViewUtils {

    /**
     * 为 view 生成并设置 viewId
     *
     * @param v view
     */
    public static void generateViewId(View v) {
        // Replaces any id the view already has with one that cannot clash with build-time resource
        // ids.
        v.setId(View.generateViewId());
    }
}
