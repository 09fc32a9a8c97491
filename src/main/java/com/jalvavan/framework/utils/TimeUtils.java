package com.jalvavan.framework.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day boundaries in local time, which the per-day records are keyed by, and time labels.
 */
public class TimeUtils {

  /** Millis at 00:00 today. */
  public static long getTodayTime() {
    return getTimeDaysAgo(0);
  }

  /** Millis at 00:00 the given number of days before today. */
  public static long getTimeDaysAgo(int days) {
    Calendar c = Calendar.getInstance();
    c.set(Calendar.HOUR_OF_DAY, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    c.add(Calendar.DAY_OF_MONTH, -days);
    return c.getTimeInMillis();
  }

  public static boolean isToday(long time) {
    return time >= getTodayTime() && time < getTimeDaysAgo(-1);
  }

  public static String formatTime(long time) {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
  }

  /** A label for a refresh time: the date, with the time of day when withTime is set. */
  public static String formatRefreshTime(Context context, long time, boolean withTime) {
    String pattern = withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
    return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
  }
}
