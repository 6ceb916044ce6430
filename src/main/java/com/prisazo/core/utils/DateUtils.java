/*
 * Checks whether a millisecond timestamp falls on the current calendar day in the device's default
 * time zone.
 */
package com.prisazo.core.utils;

import java.util.Calendar;

/**
 * <p>描述：日期时间工具类</p>
 */
public class DateUtils {

    private DateUtils() {
    }

    /**
     * 判断该时间戳是否为当天
     * @param timestamp
     * @return
     */
    public static boolean isToday(long timestamp) {
        Calendar today = Calendar.getInstance();
        Calendar anchor = Calendar.getInstance();
        anchor.setTimeInMillis(timestamp);

        // Both year and day of year must match, because day of year alone repeats every year.
        return today.get(Calendar.YEAR) == anchor.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) ==
                anchor.get(Calendar.DAY_OF_YEAR);
    }
}
