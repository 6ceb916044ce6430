/*
 * Shows a short Toast using the application context from AppConstants, so callers need no Context
 * of their own.
 */
package com.prisazo.core.utils;

import android.widget.Toast;

import com.prisazo.core.AppConstants;

/**
 * Toast工具类
 * 用于简单显示Toast提示信息
 */
public class ToastUtils {

    /**
     * 私有构造函数，防止实例化工具类
     */
    private ToastUtils() {}

    /**
     * 显示Toast提示信息
     * @param message 要显示的消息内容
     */
    public static void show(String message) {
        Toast.makeText(AppConstants.getApplication(), message, Toast.LENGTH_SHORT).show();
    }
}
