/*
 * Returns true when the device model string contains any chip code from skepSkyworthChip. An empty
 * or null model returns false.
 */
package com.brivetor.lib_common.helper;

import android.text.TextUtils;

import com.brivetor.lib_common.utils.SystemUtils;

//创维
public class SkyworthHelper {

    private static String[] skepSkyworthDevices = {
            "5S58_K5C",
            "6S57_K6S",
            "6S58_K6S",
            "6S57_E6",
            "6S58_E6",
            "6S57_H5",
            "6S58_H5",
    };

    private static final String[] skepSkyworthChip = {
            "5S58",
            "6S57",
            "6S58",
            "8H26"
    };

    public static boolean is2SkepSkyworthDevice() {
        String systemModel = SystemUtils.getSystemModel();
        if (TextUtils.isEmpty(systemModel)) {
            return false;
        }

        for (String chip : skepSkyworthChip) {
            // This is a substring match, so a model "6S58_K6S" matches chip "6S58" and returns
            // true at the first hit.
            if (systemModel.contains(chip)) {
                return true;
            }
        }

        return false;
    }
}
