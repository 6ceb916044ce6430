/*
 * Reads the default display's metrics and scales sizes laid out for a 1280 by 720 screen to the
 * real screen. getHight and getWidth call the pixel getters, which call getDisplayMetric. A null
 * context yields 0, or null from getDisplayMetric.
 */
package com.prisazo.libweb.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {
    /**
     * 返回当前窗口密度
     */
    public static float getDisplay(Context context) {
        if (context == null)
            return 0;
        DisplayMetrics displayMetric = getDisplayMetric(context);
        if (displayMetric == null)
            return 0;
        return displayMetric.density;
    }

    /**
     * The metrics object is always freshly created and filled, so the result is null only for a
     * null context.
     */
    public static DisplayMetrics getDisplayMetric(Context context) {
        if (context == null)
            return null;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        defaultDisplay.getMetrics(displayMetrics);
        return displayMetrics;
    }


    public static int getDisplayMetricsHeight(Context context) {
        if (context == null)
            return 0;
        DisplayMetrics displayMetrics = null;
        if ((displayMetrics = getDisplayMetric(context)) == null)
            return 0;
        return displayMetrics.heightPixels;
    }

    public static int getDisplayMetricsWidth(Context context) {
        if (context == null)
            return 0;

        DisplayMetrics displayMetrics = null;
        displayMetrics = getDisplayMetric(context);

        // Because getDisplayMetric returns null only for a null context, the context check above
        // is enough here.
        return displayMetrics.widthPixels;
    }


    public static int getHight(int hight, Context context) {
        if (hight <= 0)
            return 0;
        int displayMetricsHeight = getDisplayMetricsHeight(context);
        if (displayMetricsHeight <= 0)
            return 0;

        // Multiplying before dividing keeps integer precision: 100 on a 1080-pixel-high screen
        // gives 100 * 1080 / 720 = 150.
        return hight * displayMetricsHeight / 720;
    }


    public static int getWidth(int width, Context context) {
        if (width <= 0)
            return 0;
        int displayMetricsWidth = getDisplayMetricsWidth(context);
        if (displayMetricsWidth <= 0)
            return 0;
        // The width uses the same scaling against 1280: 100 on a 1920-pixel screen gives 150. The
        // result is truncated, so 1 on a 1000-pixel screen gives 0.
        return width * displayMetricsWidth / 1280;
    }

}
