/*
 * Returns string if non-empty, else def if non-empty, else an empty string, so the result is never
 * null.
 */
package com.brivetor.utils;

import android.text.TextUtils;

public class StringUtils {
    public static String getString(String string, String def) {
        if (!TextUtils.isEmpty(string)) {
            return string;
        }
        if (!TextUtils.isEmpty(def)) {
            return def;
        }
        return "";
    }
}
