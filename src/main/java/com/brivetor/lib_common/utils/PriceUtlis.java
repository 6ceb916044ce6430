/*
 * Formats a decimal string as currency in the China locale, and returns an empty string for null
 * or empty input.
 */
package com.brivetor.lib_common.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class PriceUtlis {

    public static String numberFormatMoney(String money) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.CHINA);
        return !TextUtils.isEmpty(money) ? format.format(new BigDecimal(money)) : "";
    }


}
