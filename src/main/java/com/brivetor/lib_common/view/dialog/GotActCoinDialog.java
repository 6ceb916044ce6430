/*
 * Shows a reward image. It picks one of four backgrounds from the task type and from whether
 * tomorrowGetCount is positive, copies that bitmap, and draws "+gotCount" on it, plus
 * tomorrowGetCount when it is positive. The text is bold and slanted by a canvas skew, filled with
 * a white-to-yellow vertical gradient and outlined in red. Positions are density-scaled offsets
 * measured from the bitmap's right edge.
 */
package com.brivetor.lib_common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common.enums.ActCoinTaskType;

public class GotActCoinDialog extends Dialog {
    private int type;
    private Integer gotCount;
    private Integer tomorrowGetCount;

    public GotActCoinDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    public GotActCoinDialog(@NonNull Context context, int type, Integer gotCount, Integer tomorrowGetCount) {
        this(context, R.style.dialog_custom_style);
        this.type = type;
        this.gotCount = gotCount;
        this.tomorrowGetCount = tomorrowGetCount;
    }

    // 创建带有文字的徽标图片
    private Bitmap addBadgeToImage(Bitmap originalBitmap, int gotCount, int tomorrowGetCount) {
        // Decoded resource bitmaps are immutable and a Canvas needs a mutable bitmap, hence the
        // mutable ARGB_8888 copy.
        Bitmap bitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        // The skew maps x to x − 0.2·y for everything drawn after it, so text at baseline y lands
        // 0.2·y left of its given x. At y = 436 px that is about 87 px.
        canvas.skew(-0.2f, 0);//斜体
        int[] colors = {Color.WHITE, Color.rgb(249, 222, 94)};//文字渐变色值
        float[] positions = {0, 1};

        int color_border_1 = Color.rgb(231, 68, 61);
        Paint.Style style_border_1 = Paint.Style.STROKE;
        float dimen = getContext().getResources().getDisplayMetrics().density;
        float x;
        float y;
        // Worked case at density 2: for the seven-day gift with tomorrowGetCount > 0, x = (140 +
        // 10) × 2 = 300 and y = (253 − 35) × 2 = 436. The right edge of the "+N" text is therefore
        // set 300 px in from the bitmap's right edge, before the skew shift is applied.
        if (type == ActCoinTaskType.NewPerson7DaysGift.getCode()) {
            x = 140;
            if (tomorrowGetCount > 0) {
                x += 10;
            }

            x *= dimen;

            y = 253;
            if (tomorrowGetCount > 0) {
                y -= 35;
            }
            y *= dimen;

        } else {
            x = 158;
            if (tomorrowGetCount > 0) {
                x -= 3;
            }
            x *= dimen;

            y = 200 * dimen;
        }


        float text_size_1 = 70 * dimen;
        Paint.Align align_right = Paint.Align.RIGHT;//右对齐
        //渐变色文字画笔
        Paint paint_gd = getPaint(text_size_1, align_right);
        // The gradient runs from one text height above the baseline down to the baseline, so each
        // glyph goes from white at the top to yellow at the bottom. CLAMP keeps the end colours
        // outside that band.
        paint_gd.setShader(new LinearGradient(0, y - text_size_1, 0, y, colors, positions, Shader.TileMode.CLAMP));//文字的着色器
        //描边文字画笔
        Paint paint_border = getPaint(text_size_1, align_right);//新建一个描边文字画笔
        paint_border.setColor(color_border_1);//着色器不为空时设置此文字画笔颜色会导致着色器失效
        paint_border.setStyle(style_border_1);
        paint_border.setStrokeWidth(10);
        //绘制文字 + gotCount
        String text = "+" + gotCount;
        // The stroked pass is drawn first, so the gradient fill covers the inner half of the
        // outline and leaves a red rim around each glyph.
        canvas.drawText(text, bitmap.getWidth() - x, y, paint_border);//描边文字
        canvas.drawText(text, bitmap.getWidth() - x, y, paint_gd);//渐变色文字

        if (tomorrowGetCount > 0) {
            // The second line is centre-aligned 148 density units in from the right edge. It sits
            // lower for the seven-day gift (293 against 275).
            float x_2 = 148 * dimen;
            float y_2 = (type == ActCoinTaskType.NewPerson7DaysGift.getCode() ? 293 : 275) * dimen;

            float text_size_2 = 30 * dimen;
            Paint paint_gd_2 = getPaint(text_size_2, Paint.Align.CENTER);
            paint_gd_2.setShader(new LinearGradient(0, y_2 - text_size_2, 0, y_2, colors, positions, Shader.TileMode.CLAMP));//文字的着色器
            //描边文字画笔
            Paint paint_border_2 = getPaint(text_size_2, Paint.Align.CENTER);
            paint_border_2.setColor(color_border_1);//着色器不为空时设置此文字画笔颜色会导致着色器失效
            paint_border_2.setStyle(style_border_1);
            paint_border_2.setStrokeWidth(8);
            //绘制文字 + tomorrowGetCount
            String text_2 = String.valueOf(tomorrowGetCount);
            canvas.drawText(text_2, bitmap.getWidth() - x_2, y_2, paint_border_2);//描边文字
            canvas.drawText(text_2, bitmap.getWidth() - x_2, y_2, paint_gd_2);//渐变色文字
        }
        return bitmap;
    }

    private int getBG() {
        if (type == ActCoinTaskType.NewPerson7DaysGift.getCode()) {
            // This uses the same tomorrowGetCount > 0 test that decides whether the second line is
            // drawn, so the full background always comes with that line.
            return tomorrowGetCount > 0 ? R.mipmap.got_coin_1 : R.mipmap.got_coin_1_half;
        }
        return tomorrowGetCount > 0 ? R.mipmap.got_coin_2 : R.mipmap.got_coin_2_half;
    }

    private Paint getPaint(float text_size, Paint.Align align) {
        Paint paint_gd = new Paint();
        paint_gd.setTextSize(text_size);
        paint_gd.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));//加粗
        paint_gd.setTextAlign(align);
        return paint_gd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_got_act_coin);
        // 创建带有文字的徽标图片
        Bitmap badgeImage = addBadgeToImage(
                BitmapFactory.decodeResource(getContext().getResources(), getBG()),
                gotCount,
                tomorrowGetCount
        );
        // 显示带有徽标的图片
        ImageView iv_preview = findViewById(R.id.iv_preview);
        iv_preview.setImageBitmap(badgeImage);
    }
}
