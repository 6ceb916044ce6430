package com.brivetor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** The date rules behind VIP days left, coupon countdowns, once-a-day popups and free plays. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateUtilsTest {

    /** Calendar days between two dates, across months and leap day, negative when reversed; bad input gives 0. */
    @Test
    public void intervalDaysCountsCalendarDays() {
        assertEquals(3, DateUtils.getIntervalDays("2024-02-27", "2024-03-01"));
        assertEquals(-1, DateUtils.getIntervalDays("2024-03-01", "2024-02-29"));
        assertEquals(0, DateUtils.getIntervalDays("2024-03-01", "2024-03-01"));
        assertEquals(0, DateUtils.getIntervalDays("2024-03-01", "soon"));
    }

    /** Parsing is strict: an impossible date is no date, so callers fall back to their next format. */
    @Test
    public void parsingRejectsImpossibleDates() {
        assertNull(DateUtils.getDateByFormat("2024-13-40", "yyyy-MM-dd"));
        assertNull(DateUtils.getDateByFormat("2024-03-01", "yyyy-MM-dd HH:mm:ss"));
        assertEquals("2024-03-01", DateUtils.getDateFormat(DateUtils.getDateByFormat("2024-03-01 10:20:30", "yyyy-MM-dd HH:mm:ss")));
    }

    /** "Today" is the local calendar day: a minute apart across midnight is two days. */
    @Test
    public void todayIsTheLocalCalendarDay() throws Exception {
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MARCH, 1, 23, 59, 0);
        long beforeMidnight = c.getTimeInMillis();
        long afterMidnight = beforeMidnight + 2 * 60 * 1000;
        assertFalse(DateUtils.isSameToday(beforeMidnight, afterMidnight));
        assertTrue(DateUtils.isSameToday(afterMidnight, afterMidnight + 60 * 60 * 1000));

        long now = System.currentTimeMillis();
        assertTrue(DateUtils.isToday(DateUtils.getDateTimeFromMillis(now)));
        assertTrue(DateUtils.isToday(DateUtils.getToday()));
        assertFalse(DateUtils.isToday(DateUtils.getDateTimeFromMillis(now - 2L * 24 * 60 * 60 * 1000)));
        assertFalse(DateUtils.isToday("not a date"));
    }
}
