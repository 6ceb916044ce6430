/*
 * Converts sizes in design pixels into screen pixels, using the screen size stored by
 * initFromActivity and the design size from DesignSize. initFromActivity must run first, since
 * until then the stored sizes are zero and every scaled value is zero.
 */
package com.dalsaria.dangbeipaysdknew.display;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenScaler{
    private static  int screenWidth;
    private static  int screenHeight;

    public static int scaleX(int value) {
        int dw = DesignSize.designWidth;
        // Example: 100 with a 1920-pixel screen width and a 1280 design width gives 100 * 1920 /
        // 1280 = 150, truncated toward zero.
        value = value * screenWidth / dw;
        return value;
    }

    public static  int scaleY(int value) {

        value = value * screenHeight / DesignSize.designHeight;
        return value;
    }

    public static  int scaleMin(int value) {
        int design = Math.min(DesignSize.designWidth, DesignSize.designHeight);
        // The smaller side of both screen and design sets one factor for both axes, so proportions
        // are kept.
        int outter = Math.min(screenWidth, screenHeight);
        value = value * outter / design;
        return value;
    }

    public static void initFromActivity(Activity act){//通过activity获取当前屏幕的宽高
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // 高度为672或1008时按720或1080处理
        if (screenHeight == 672){
            screenHeight = 720;
        }else if(screenHeight == 1008){
            screenHeight = 1080;
        }
    }
}
