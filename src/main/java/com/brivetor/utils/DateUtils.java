package com.brivetor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. The formats are per thread (SimpleDateFormat is not thread-safe); "today" and
 * day boundaries follow the device's time zone.
 */
public class DateUtils {

    /** yyyy-MM-dd HH:mm:ss */
    public static final ThreadLocal<SimpleDateFormat> defaultTimeFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        }
    };

    /** yyyy-MM-dd */
    public static final ThreadLocal<SimpleDateFormat> defaultDateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        }
    };

    /** yyyy-MM-dd HH:mm:ss, the platform's date-time (e.g. a history entry's endTime) */
    public static final ThreadLocal<SimpleDateFormat> defaultDateTimeFormat = defaultTimeFormat;

    public static String dateSimpleFormat(Date date, SimpleDateFormat format) {
        if (date == null || format == null) {
            return "";
        }
        return format.format(date);
    }

    public static String dateFormat(Date date, String pattern) {
        return dateSimpleFormat(date, new SimpleDateFormat(pattern, Locale.getDefault()));
    }

    /** Today as yyyy-MM-dd. */
    public static String getToday() {
        return dateSimpleFormat(new Date(), defaultDateFormat.get());
    }

    /** Now, in the given pattern. */
    public static String getCurrenTime(String pattern) {
        return dateFormat(new Date(), pattern);
    }

    /** Parses the text in the pattern; null when it does not fit. */
    public static Date getDateByFormat(String text, String pattern) {
        if (text == null || pattern == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The date as yyyy-MM-dd. */
    public static String getDateFormat(Date date) {
        return dateSimpleFormat(date, defaultDateFormat.get());
    }

    /** The instant as yyyy-MM-dd HH:mm:ss. */
    public static String getDateTimeFromMillis(long millis) {
        return dateSimpleFormat(new Date(millis), defaultTimeFormat.get());
    }

    /**
     * Calendar days from the first yyyy-MM-dd date to the second (negative when the second is
     * earlier); 0 when either does not parse.
     */
    public static int getIntervalDays(String from, String to) {
        Date start = getDateByFormat(from, "yyyy-MM-dd");
        Date end = getDateByFormat(to, "yyyy-MM-dd");
        if (start == null || end == null) {
            return 0;
        }
        Calendar c1 = Calendar.getInstance();
        c1.setTime(start);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(end);
        // whole days between the two local midnights; rounding absorbs a daylight-saving hour
        long diff = (c2.getTimeInMillis() + c2.get(Calendar.DST_OFFSET)) - (c1.getTimeInMillis() + c1.get(Calendar.DST_OFFSET));
        return (int) Math.round(diff / (24d * 60 * 60 * 1000));
    }

    /** Both instants fall on the same local calendar day. */
    public static boolean isSameToday(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(long millis) {
        return com.prisazo.core.utils.DateUtils.isToday(millis);
    }

    /** The text (yyyy-MM-dd HH:mm:ss, or yyyy-MM-dd) is a moment of today. */
    public static boolean isToday(String text) throws ParseException {
        Date date = getDateByFormat(text, "yyyy-MM-dd HH:mm:ss");
        if (date == null) {
            date = getDateByFormat(text, "yyyy-MM-dd");
        }
        return date != null && isToday(date.getTime());
    }
}
