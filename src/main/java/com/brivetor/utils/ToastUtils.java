/*
 * Shows short messages through two reused static Toast objects: toast for plain text and viewToast
 * for a custom layout. Each show through showPrimaryToast or showSecondaryToast first cancels the
 * other toast, so the two kinds don't stack. Text methods set content, duration and position on
 * toast on each call, while the layout methods build a RelativeLayout around a TextView and pass
 * it to showViewToast. Exceptions in the public methods are swallowed without feedback.
 */
package com.brivetor.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetor.lib_common.R;

public class ToastUtils {
    /**
     * Created on the first text call from that call's context; later calls reuse it and only
     * change text, duration and gravity.
     */
    private static Toast toast;
    private static Toast viewToast;

    private static void showPrimaryToast() {
        if (viewToast != null) {
            viewToast.cancel();
        }
        if (toast != null) {
            toast.show();
        }
    }

    private static void showSecondaryToast() {
        if (toast != null) {
            toast.cancel();
        }
        if (viewToast != null) {
            viewToast.show();
        }
    }

    private static void showViewToast(Context context, View view) {
        if (viewToast == null) {
            // Built once from the application context; later calls only swap its view.
            viewToast = new Toast(context.getApplicationContext());
        }
        try {
            viewToast.setView(view);
            viewToast.setGravity(Gravity.CENTER, 0, 0);
            viewToast.setDuration(Toast.LENGTH_SHORT);
            showSecondaryToast();
        } catch (Exception e) {
        }
    }

    //居中显示:内容
    public static void setToastStringInt(Context context, int id) {
        // context is used before any null check, so a null context throws here rather than
        // returning quietly.
        setToastStringTxt(context, context.getResources().getString(id));
    }

    //居中显示:内容
    public static void setToastStringTxt(Context context, String txt) {
        if (null == context) {
            return;
        }
        try {

            RelativeLayout relativeLayout = new RelativeLayout(context.getApplicationContext());
            relativeLayout.setBackgroundColor(Color.parseColor("#4A4A4A"));

            TextView textView = new TextView(context.getApplicationContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            textView.setTextColor(Color.WHITE);
            // setTextSize with a single argument uses sp units, so this is 30 sp.
            textView.setTextSize(30);
            textView.setGravity(Gravity.CENTER);

            relativeLayout.addView(textView);
            textView.setText(txt);
            showViewToast(context, relativeLayout);
        } catch (Exception e) {
        }
    }

    //居中显示:内容/时间显示长短，Toast.LENGTH_SHORT,Toast.LENGTH_LONG
    public static void showToastCenter(Context context, String content, int duration) {
        try {
            // Context is used only when creating the toast the first time; a null context then
            // throws inside the try and nothing is shown.
            if (toast == null) {
                toast = Toast.makeText(context.getApplicationContext(), content, duration);
            }
            toast.setText(content);
            toast.setDuration(duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            showPrimaryToast();
        } catch (Exception e) {
        }
    }

    //居上显示:内容
    public static void showToastShort(Context context, String content) {
        showToastUp(context, content, Toast.LENGTH_SHORT);
    }

    //toast 居中上显示:内容/时间显示长短，Toast.LENGTH_SHORT,Toast.LENGTH_LONG
    public static void showToastUp(Context context, String content, int duration) {
        if (null == context) {
            return;
        }
        try {
            if (toast == null) {
                toast = Toast.makeText(context.getApplicationContext(), content, duration);
            }
            toast.setText(content);
            toast.setDuration(duration);
            //换算屏幕高度
            int ScreenHeight = StaticUtils.getDisplayMetricsHeight(context) / 2 - 60;

            // The vertical offset is half the screen height minus 60 px, applied upward from
            // center; on a 1080-pixel-tall screen that is 480, putting the toast's center about 60
            // px below the top.
            toast.setGravity(Gravity.CENTER, 0, -ScreenHeight);
            showPrimaryToast();
        } catch (Exception e) {
        }
    }

    //居中显示:内容/字号
    public static void setToastStringTxt(Context context, String txt, int size) {
        if (null == context) {
            return;
        }
        try {
            RelativeLayout relativeLayout = new RelativeLayout(context.getApplicationContext());
            TextView textView = new TextView(context.getApplicationContext());
            // Dimension values come back in pixels and are truncated to int for setPadding.
            int padding_48 = (int) context.getResources().getDimension(R.dimen.width_48);
            int padding_24 = (int) context.getResources().getDimension(R.dimen.width_24);
            relativeLayout.setBackground(context.getResources().getDrawable(R.drawable.shape_toast));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            textView.setTextColor(Color.WHITE);
            textView.setPadding(padding_48, padding_24, padding_48, padding_24);
            textView.setTextSize(size);
            textView.setGravity(Gravity.CENTER);
            // An alpha of 0.8 makes the text 80 percent opaque; the shape_toast background belongs
            // to the layout and is not affected.
            textView.setAlpha(0.8f);

            relativeLayout.addView(textView);
            textView.setText(txt);
            showViewToast(context, relativeLayout);
        } catch (Exception e) {
        }
    }
}
