/*
 * Copies a string to the system clipboard as plain text with no label, using the application
 * context, then shows a short success toast through the caller's context only when the text is not
 * blank.
 */
package com.brivetor.lib_common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.utils.ToastUtils;

/**
 * 工具类：剪切板
 *
 */
public class ClipUtils {
    /**
     * Throwing here stops instances being made even through reflection; the class is used only
     * through its static method.
     */
    private ClipUtils() {
        throw new UnsupportedOperationException("can't create instance");
    }

    public static void copyText(Context context, String text) {

        ClipboardManager clipboardManager = (ClipboardManager) AppCommon.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, text);
        clipboardManager.setPrimaryClip(clipData);
        // text must be non-null; whitespace-only text is still copied but shows no toast.
        if (!TextUtils.isEmpty(text.trim())) {
            ToastUtils.showToastShort(context, context.getString(R.string.toast_copy_ok));
        }
    }
}
