/*
 * Builds a button id from class name, method name and a two-digit number, e.g. "Home", "show" and
 * 5 give "Homeshow05".
 */
package com.brivetor.lib_common.utils;

public class StringButtonIdUtil {
    public static String getButtonId(String mClassName, String mMethodName, int mButtonId) {
        String buttonId = mClassName + mMethodName;
        if (mButtonId < 10) {
            buttonId = buttonId + "0" + mButtonId;
        } else {
            buttonId = buttonId + "" + mButtonId;
        }
        return buttonId;
    }
}
