/*
 * Converts dp to whole pixels by screen density, rounding to the nearest for non-negative input:
 * 1.3 dp at density 2 gives 3.
 */
package com.brivetor.lib_view.utils;

import android.content.Context;

/**
 * dp to px conversion.
 */
public class DensityUtil {

    private DensityUtil() {
    }

    public static int Dp2Px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
