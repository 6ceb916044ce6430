/*
 * Turns a string into a QR code Bitmap with ZXing. Optional hints go into QRCodeWriter, the
 * resulting BitMatrix is mapped bit by bit to one of two colors, and the pixel array is copied
 * into an ARGB_8888 bitmap. Empty content, a negative size or a WriterException each give null.
 */
package com.brivetor.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QRCodeUtils {
    /**
     * 生成二维码
     *
     * @param content                字符串内容
     * @param width                  二维码宽度
     * @param height                 二维码高度
     * @param character_set          编码方式
     * @param error_correction       容错等级
     * @param margin                 边距
     * @param color_black            黑块色
     * @param color_white            白块色
     * @return
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String character_set, String error_correction, String margin,
                                            int color_black, int color_white) {
        // 字符串内容判空
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // 宽和高>=0
        if (width < 0 || height < 0) {
            // Negative sizes are rejected here; a zero width or height is not filtered.
            return null;
        }
        try {
            /** 1.设置二维码相关配置 */
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            // Only non-empty settings are added, so ZXing applies its own defaults for the others;
            // Hashtable would also refuse a null value.
            if (!TextUtils.isEmpty(character_set)) {
                // 字符转码格式设置
                hints.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            if (!TextUtils.isEmpty(error_correction)) {
                // 容错级别设置
                hints.put(EncodeHintType.ERROR_CORRECTION, error_correction);
            }
            if (!TextUtils.isEmpty(margin)) {
                // 空白边距设置
                hints.put(EncodeHintType.MARGIN, margin);
            }
            /** 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象 */
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            int[] pixels = new int[width * height];
            // Row-major layout: pixel (x, y) sits at y * width + x, e.g. with width 200 the point
            // (5, 2) is index 405.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // 判断满足条件所有像素上黑色
                        pixels[y * width + x] = color_black;
                    } else {
                        // 不满足则是白色
                        pixels[y * width + x] = color_white;
                    }
                }
            }

            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,并返回Bitmap对象 */
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Stride equals width, matching the row-major layout of the pixels array.
            bitmap.setPixels(pixels, 0, width, 0,0, width, height);
            return bitmap;

        } catch (WriterException e) {
            // Only WriterException is caught here; the method then falls through to return null.
            e.printStackTrace();
        }
        return null;
    }
}
