/*
 * Supplies the current epoch time in milliseconds and the current local date-time as a formatted
 * string.
 */
package com.prisazo.platform.report;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <p>ClassName TimeUtils</p>
 * <p>Description 时间工具类</p>
 */
public final class TimeUtils {

  private static final SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat(
      "yyyy-MM-dd HH:mm:ss", Locale.getDefault());

  private TimeUtils() {
  }

  public static long getCurrentTimeMillis() {
    return System.currentTimeMillis();
  }

  /**
   * SimpleDateFormat is not thread-safe, so the one shared formatter is used only while holding
   * this class-level lock.
   */
  public static synchronized String getFormatTime() {
    return TIME_FORMATTER.format(new Date());
  }
}
