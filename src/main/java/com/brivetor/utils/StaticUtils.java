/*
 * Static helpers shared by screens: display metrics read from the WindowManager, clock-style text
 * for millisecond durations built by splitDuration and formatDuration, and image URL selection
 * from an ImgJson by aspect code. It also builds a query string of user and device values for web
 * pages, applies reflective orientation and translucency checks to an Activity, draws a random
 * index that skips one value, and sets default focus. The class holds no state of its own and
 * reads shared values from the app's config classes.
 */
package com.brivetor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.prisazo.core.AppConstants;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.bean.vo.ImgJson;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.process.constant.ConstantValue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;

public class StaticUtils {
    /**
     * Returns null only for a null context; the public getters check context first, so they never
     * dereference that null.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        if (context == null) {
            return null;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    //0,1,2,3,4 ms,秒,分,时,天
    private static long[] splitDuration(long duration) {
        // Peels off whole days, hours, minutes and seconds in turn, each from the remainder of the
        // previous step. Example: 90061001 ms gives 1 day, 1 h, 1 min, 1 s and 1 ms, returned
        // ms-first as {1, 1, 1, 1, 1}.
        long l = 1000;
        long min = 1000 * 60;
        long hour = 1000 * 60 * 60;
        // The day product is 86400000, which fits in int before it is widened to long.
        long day = 1000 * 60 * 60 * 24;
        long day_last = duration / day;
        duration -= day_last * day;
        long hour_last = duration / hour;
        duration -= hour_last * hour;
        long min_last = duration / min;
        duration -= min_last * min;
        long second_last = duration / l;
        duration -= second_last * l;
        long ms_last = duration;
        return new long[]{ms_last, second_last, min_last, hour_last, day_last};
    }

    /**
     * Days are folded into hours, the hours field appears only when positive, minutes and seconds
     * are always two digits, and milliseconds are dropped; 90061001 ms becomes "25:01:01".
     * Negative parts print as zeros, so -5000 ms gives "00:00".
     */
    private static StringBuffer formatDuration(long[] result) {
        StringBuffer sb = new StringBuffer();
        if (result == null || result.length == 0) {
            return null;
        }
        long ms = result[0];
        long s = result[1];
        long m = result[2];
        long h = result[3];
        long d = result[4];
        if (d > 0) {
            h = h + d * 24;
        }
        // A zero or negative hour count omits the field entirely, leaving the "mm:ss" form.
        if (h == 0 || h <= 0) {
        } else {
            if (h < 10) {
                sb.append("0");
            }
            sb.append(h);
            sb.append(":");
        }
        if (m >= 0) {
            if (m < 10) {
                sb.append("0");
            }
            sb.append(m);
            sb.append(":");
        } else {
            sb.append("00:");
        }
        if (s >= 0) {
            if (s < 10) {
                sb.append("0");
            }
            sb.append(s);
        } else {
            sb.append("00");
        }
        return sb;

    }

    /**
     * Clears the requested orientation held in the Activity's private mActivityInfo field by
     * reflection; returns true when that worked and false on any exception, such as the field not
     * being found or not accessible.
     */
    public static boolean fixOrientation(BaseActivity activity) {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);

            ActivityInfo activityInfo = (ActivityInfo) field.get(activity);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static float getDisplay(Context context) {
        if (context == null) {
            return 0;
        }
        // density is the display's scale factor relative to the baseline, not a pixel size.
        return getDisplayMetrics(context).density;
    }

    public static int getDisplayMetricsHeight(Context context) {

        if (context == null) {
            return 0;
        } else {
            return getDisplayMetrics(context).heightPixels;
        }
    }

    public static int getDisplayMetricsWidth(Context context) {
        if (context == null) {
            return 0;
        }
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * ImgJson values go through getIMGJson, strings are returned as they are, and anything else,
     * null included, gives null.
     */
    public static String getIMG(Object object, int size) {
        if (object instanceof ImgJson) {
            return getIMGJson((ImgJson) object, size);
        }
        if (object instanceof String) {
            return (String) object;
        }
        return null;
    }

    public static String getIMGJson(ImgJson imgJson, int size) {
        String imgUrl = null;
        if (imgJson != null) {
            String wh169 = imgJson.getWh169();
            String wh34 = imgJson.getWh34();
            String wh11 = imgJson.getWh11();
            String hd = imgJson.getHd();
            String sd = imgJson.getSd();
            // Size codes 169, 34, 11 and 1 choose wh169, wh34, wh11 and hd; any other code, or an
            // empty chosen field, falls through to the fallback below.
            if (size == 169) {
                if (!TextUtils.isEmpty(wh169)) {
                    imgUrl = wh169;
                }
            } else if (size == 34) {
                if (!TextUtils.isEmpty(wh34)) {
                    imgUrl = wh34;
                }
            } else if (size == 11) {
                if (!TextUtils.isEmpty(wh11)) {
                    imgUrl = wh11;
                }
            } else if (size == 1) {
                if (!TextUtils.isEmpty(hd)) {
                    imgUrl = hd;
                }
            }
            // Fallback order is hd, wh169, wh34, wh11, then sd; e.g. size 34 with an empty wh34
            // and hd "x" yields "x". If every field is empty, the result is null.
            if (TextUtils.isEmpty(imgUrl)) {
                if (!TextUtils.isEmpty(hd)) {
                    imgUrl = hd;
                } else if (!TextUtils.isEmpty(wh169)) {
                    imgUrl = wh169;
                } else if (!TextUtils.isEmpty(wh34)) {
                    imgUrl = wh34;
                } else if (!TextUtils.isEmpty(wh11)) {
                    imgUrl = wh11;
                } else if (!TextUtils.isEmpty(sd)) {
                    imgUrl = sd;
                }
            }
        }
        return imgUrl;

    }

    /**
     * Draws from 0 to bound - 1 and retries recursively while the draw equals exclude; bound must
     * be positive and must leave at least one other value, or the retries never stop.
     */
    public static int getRandom(int exclude, int bound) {
        Random random = new Random();
        int randomInt = random.nextInt(bound);
        if (exclude != randomInt) {
            return randomInt;
        }
        return getRandom(exclude, bound);
    }

    public static String getShowTime(long progress) {
        long[] result = StaticUtils.splitDuration(progress);
        // Example: 65000 ms gives "01:05".
        return StaticUtils.formatDuration(result).toString();
    }

    /**
     * Every parameter starts with "&", so url is expected to already carry a query part; values
     * are appended unencoded, and a null value appears as the text "null".
     */
    public static String getSpecialWebParameters(String url) {
        String buttonName = SPHelper.getString("buttonName", "");
        String salesId = PayConfig.getSalesId();

        StringBuffer parameters = new StringBuffer();
        parameters.append(url);
        parameters.append("&userId=" + UserIdUtil.getUserId());
        parameters.append("&memberId=" + UserConfig.getMemberId());
        parameters.append("&auth=" + ConstantValue.auth);
        parameters.append("&isVip=" + UserConfig.isVipAndMember());
        // userCardId repeats the user id, and stbId and pserialNumber both carry the set-top box
        // number.
        parameters.append("&userCardId=" + UserIdUtil.getUserId());
        parameters.append("&accessId=" + ConstantValue.accessId);
        parameters.append("&pid=" + ConstantValue.provinceId);
        parameters.append("&cityCode=" + ConstantCommon.cityCode);
        parameters.append("&appVersionName=" + ConstantCommon.appVersionName);
        parameters.append("&item=" + ConstantCommon.projectItem);
        parameters.append("&project=" + ConstantValue.project);
        parameters.append("&nodeCode=" + ConstantValue.nodeCode);
        parameters.append("&salesId=" + salesId);
        parameters.append("&uuid=" + ConstantCommon.UUID);
        parameters.append("&source=" + buttonName);
        parameters.append("&platform=2");
        parameters.append("&stbType=ad");
        parameters.append("&stbName=" + Build.MODEL);
        parameters.append("&userToken=" + UserConfig.getUserToken());
        parameters.append("&stbId=" + UserIdUtil.getStbNo());
        parameters.append("&pserialNumber=" + UserIdUtil.getStbNo());
        // Removes every space from the whole result, url and values included, e.g. a model "Box
        // X1" is sent as "BoxX1".
        return parameters.toString().replace(" ","");
    }

    /**
     * Reads the internal Window styleable array by reflection, resolves it against the activity's
     * theme and passes it to ActivityInfo's hidden isTranslucentOrFloating; any exception leaves
     * the result false.
     */
    public static boolean isTranslucentOrFloating(BaseActivity activity) {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = activity.obtainStyledAttributes(styleableRes);
            try {
                Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                m.setAccessible(true);
                isTranslucentOrFloating = (boolean) m.invoke(null, ta);
                m.setAccessible(false);
            } finally {
                // Recycled in finally so the TypedArray is released even when the reflective call
                // fails.
                ta.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    public static void setDefaultFocus(View mNewContentView) {
        if (mNewContentView == null) {
            return;
        }
        // The view is made focusable only when AppConstants.isGlobleDefaultTouch returns true, but
        // focus is requested either way.
        mNewContentView.setFocusable(AppConstants.isGlobleDefaultTouch());
        mNewContentView.requestFocus();
    }


    /**
     * Same behavior as setDefaultFocus above.
     */
    public static void setDefaultfocus(View view) {
        if (view == null) {
            return;
        }
        view.setFocusable(AppConstants.isGlobleDefaultTouch());
        view.requestFocus();
    }


}
