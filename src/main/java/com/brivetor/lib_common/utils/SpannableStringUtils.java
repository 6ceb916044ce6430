/*
 * Colours each occurrence of a keyword with its own foreground-colour span, searching left to
 * right from the end of the previous match. An empty text gives a plain "", and an empty keyword
 * gives the text unstyled.
 */
package com.brivetor.lib_common.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Styled text helpers.
 */
public class SpannableStringUtils {

    /** The text with every occurrence of keyword in the given colour. */
    public static CharSequence matcherTextStyle(String text, String keyword, int color) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        if (TextUtils.isEmpty(keyword)) {
            return spannable;
        }
        int from = 0;
        int index;
        // Matches never overlap and are case-sensitive. In "aaa" with keyword "aa", only
        // characters 0..2 are coloured.
        while ((index = text.indexOf(keyword, from)) >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = index + keyword.length();
        }
        return spannable;
    }
}
